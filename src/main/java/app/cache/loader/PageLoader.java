/*
 * Loads one group page by id over HTTP and answers a GetGroupInfoCallback. runRequest signs the
 * request with the app key and secret. onSuccess parses and caches the page, then either starts a
 * file download or serves the page with its member list from PageStore. When that list is missing,
 * not clean or a reload was forced, it falls back to a PagesBatchLoader fetch. onError prefers a
 * cached page over most error codes, and the flags that steer these branches are set only by the
 * constructors.
 */
package app.cache.loader;

import android.text.TextUtils;

import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import app.cache.store.GroupCache;
import app.cache.store.PageStore;
import app.chat.store.ConversationManager;
import app.chat.store.UserInfo;
import app.notify.net.HttpException;
import app.notify.net.HttpResult;
import app.notify.net.NetworkException;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import app.request.net.FileDownloader;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;

import java.io.File;
import java.util.Map;

public class PageLoader extends SyncTask {
    private long pageId;
    GetGroupInfoCallback callback;
    /**
     * When true, deliverCachedPage ignores the PageStore list and always fetches the members
     * remotely.
     */
    private boolean forceReload = false;
    /**
     * When false, onSuccess never starts a file download.
     */
    private boolean downloadEnabled = true;
    private static final String[] strings = v();

    public PageLoader(long pageId, GetGroupInfoCallback callback, boolean sync) {
        super(callback, sync);
        this.pageId = pageId;
        this.callback = callback;
    }

    public PageLoader(long pageId, GetGroupInfoCallback callback, boolean forceReload, boolean sync) {
        super(callback, sync);
        this.pageId = pageId;
        this.callback = callback;
        this.forceReload = forceReload;
    }

    public PageLoader(long pageId, GetGroupInfoCallback callback, boolean forceReload, boolean downloadEnabled, boolean sync) {
        super(callback, sync);
        this.pageId = pageId;
        this.callback = callback;
        this.forceReload = forceReload;
        this.downloadEnabled = downloadEnabled;
    }

    private void fetchRemote(ConversationManager page) {
        // Because useCache is false, the batch loader skips its -201 cache answer and asks the
        // network; PagesFetchCallback gets this loader and the page.
        new PagesBatchLoader(pageId, new PagesFetchCallback(this, false, page), false, false).execute();
    }

    /**
     * Error branch. If a cached page exists and the code is neither 898006
     * nor 898011, deliver the cached page as a success; otherwise forward
     * the original error.
     */
    final void reportError(int code, String message) {
        ConversationManager page = GroupCache.getInstance().get(pageId);
        // Example: an error such as 871310 with the page cached becomes a success carrying the
        // cached page, while 898006 or 898011 always reach the caller.
        if (page != null && code != 898006 && code != 898011) {
            MessageHelper.dispatchCallback(callback, 0, strings[0], page);
        } else {
            MessageHelper.dispatchCallback(callback, code, message);
        }
    }

    /**
     * Cache branch. Serve from the local page list when available and
     * clean; otherwise fall back to a remote fetch.
     */
    final void deliverCachedPage(ConversationManager page) {
        Map<Long, UserInfo> persons = PageStore.getPages(page.getId());
        // Any one of these sends the page to a remote fetch: a forced reload, no stored list, an
        // empty list, or a store not reported clean; the return keeps the callback from also
        // receiving the cached page.
        if (forceReload || persons == null || persons.isEmpty() || !PageStore.isClean(pageId)) {
            Logger.debug(strings[2], strings[1]);
            fetchRemote(page);
            return;
        }
        // The stored member entries are merged into the page before it is handed back.
        page.addAll(persons);
        MessageHelper.dispatchCallback(callback, 0, PageLoader.strings[0], page);
    }

    private String requestUrl() {
        // The path segment and page id are appended directly to the configured base URL.
        return AppContext.baseUrl + strings[3] + pageId;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        // A non-null result from SyncTask is returned without any network call.
        HttpResult cached = super.runRequest();
        if (cached != null) {
            return cached;
        }
        String url = requestUrl();
        String signature = NameUtil.sign(String.valueOf(AppConfig.getAppKey()),
                AppConfig.getAppSecret());
        HttpResult result = null;
        try {
            result = httpClient.request(url, signature);
        } catch (HttpException httpError) {
            // An HTTP error still carries the server's result, so its code reaches the normal
            // handling; a network failure leaves the result null.
            result = httpError.getResult();
        } catch (NetworkException networkError) {
            // no result; null is returned
        }
        return result;
    }

    @Override
    protected void onError(int code, String message) {
        // Base handling runs first, then the cached-page fallback.
        super.onError(code, message);
        reportError(code, message);
    }

    /**
     * Main success callback. Stores the fetched page, then downloads its
     * file if it has a URL and the local file is missing; otherwise goes
     * through the cache-or-fetch branch.
     */
    @Override
    protected void onSuccess(String json) {
        super.onSuccess(json);
        ConversationManager page = JsonUtil.fromJson(json, ConversationManager.class);
        // The page is stored in GroupCache before either branch, so a later failed download or
        // fetch cannot keep it out of the cache.
        GroupCache.getInstance().store(page, false, false);
        File file = page.getCacheDir();
        // A download starts only when enabled, with a non-empty URL and a cache directory that is
        // known but absent; returning leaves delivery to the download path instead of
        // deliverCachedPage.
        if (downloadEnabled && !TextUtils.isEmpty(page.getUrl()) && file != null && !file.exists()) {
            new FileDownloader().download(page.getUrl(), new FileDownloadCallback(this, page));
            return;
        }
        deliverCachedPage(page);
    }

    // Decodes the string table.
    private static String[] v() {
        // Same table-building loop as in PageListCallback, with its own five masks and four slots;
        // case 2 fills the last slot and returns.
        String[] q = new String[4];
        char[] label;
        String obf;
        String enc = "";
        int idx = -1;
        int slot = 0;
        while (true) {
            label = enc.toCharArray();
            int i3 = label.length;
            int j;
            boolean broken;
            if (i3 == 1) { j = 0; broken = true; } else { j = 0; broken = false; }
            while (true) {
                if (broken) {
                    int count = j;
                    char ch;
                    do {
                        ch = label[j];
                        int m6 = count % 5;
                        int mask = (m6 != 0) ? ((m6 != 1) ? ((m6 != 2) ? ((m6 != 3) ? 124 : 52) : 91) : 19) : 19;
                        label[j] = (char) (ch ^ mask);
                        count++;
                    } while (!(i3 != 0));
                    j = count; broken = false;
                } else if (i3 > j) {
                    broken = true;
                } else {
                    obf = new String(label).intern();
                    switch (idx) {
                        case -1: q[slot] = obf; enc = ""; idx = 0; slot = 1; break;
                        case 0: q[slot] = obf; enc = ""; idx = 1; slot = 2; break;
                        case 1: q[slot] = obf; enc = ""; idx = 2; slot = 3; break;
                        case 2: q[slot] = obf; return q;
                    }
                    break;
                }
            }
        }
    }
}
