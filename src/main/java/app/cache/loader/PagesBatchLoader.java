/*
 * Loads the member entries of one page, from PageStore when allowed or over HTTP otherwise, and
 * answers a GetUserInfoListCallback or a ValueCallback. A static set of page ids acts as a
 * per-page lock shared by all instances. runRequest takes it before reading the cache or the
 * network, and it stays held until delivery ends: in deliverPages, in PageListCallback after a
 * batch lookup of records missing from MessageCache, or in onError. A cache hit travels as a
 * synthetic result with code -201, which onError turns into a normal delivery. clearLocks empties
 * the set and wakes every waiter.
 */
package app.cache.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import app.cache.store.PageStore;
import app.chat.store.DownloadRecord;
import app.chat.store.UserInfo;
import app.notify.net.HttpException;
import app.notify.net.HttpResult;
import app.notify.net.NetworkException;
import app.messaging.sdk.api.ResultCallback;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import chat.api.callback.ValueCallback;
import app.chat.client.core.base.model.SyncStatus;

public class PagesBatchLoader extends SyncTask {
    /**
     * The tag comes from the first decoded string, ahead of the ten message slots.
     */
    private static final String logTag;
    private static final String[] messages;
    /**
     * Ids of pages currently being loaded, shared by every instance; its own monitor guards it and
     * is what waiting loaders block on.
     */
    private static final Set<Long> loadingIds;
    /**
     * Package-visible so PageListCallback can update GroupCache and release the lock for this
     * page.
     */
    long pageId;
    /**
     * Allows runRequest to answer from PageStore instead of the network.
     */
    private boolean useCache;

    // Decodes the log tag and the string table.
    static {
        String[] q = new String[10];
        String tag = null;
        char[] label;
        String obf;
        String enc = "";
        // Starting at 9 sends the first decoded string to the tag; later cases fill slots 0 to 9
        // in turn, and case 8 leaves the loop after slot 9.
        int idx = 9;
        int slot = 0;
        decode:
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
                        // Each character is XORed with one of five masks picked by its position
                        // modulo 5.
                        int mask = (m6 != 0) ? ((m6 != 1) ? ((m6 != 2) ? ((m6 != 3) ? 31 : 81) : 108) : 55) : 78;
                        label[j] = (char) (ch ^ mask);
                        count++;
                    } while (!(i3 != 0));
                    j = count; broken = false;
                } else if (i3 > j) {
                    broken = true;
                } else {
                    obf = new String(label).intern();
                    switch (idx) {
                        case 9: { tag = obf; enc = ""; idx = -1; continue decode; }
                        case -1: { q[slot] = obf; enc = ""; idx = 0; slot = 1; continue decode; }
                        case 0: { q[slot] = obf; enc = ""; idx = 1; slot = 2; continue decode; }
                        case 1: { q[slot] = obf; enc = ""; idx = 2; slot = 3; continue decode; }
                        case 2: { q[slot] = obf; enc = ""; idx = 3; slot = 4; continue decode; }
                        case 3: { q[slot] = obf; enc = ""; idx = 4; slot = 5; continue decode; }
                        case 4: { q[slot] = obf; enc = ""; idx = 5; slot = 6; continue decode; }
                        case 5: { q[slot] = obf; enc = ""; idx = 6; slot = 7; continue decode; }
                        case 6: { q[slot] = obf; enc = ""; idx = 7; slot = 8; continue decode; }
                        case 7: { q[slot] = obf; enc = ""; idx = 8; slot = 9; continue decode; }
                        case 8: { q[slot] = obf; break decode; }
                    }
                }
            }
        }
        logTag = tag;
        messages = q;
        loadingIds = new HashSet<>();
    }

    public PagesBatchLoader(long pageId, GetUserInfoListCallback listCallback, boolean sync, boolean useCache) {
        // Both typed public constructors cast to ResultCallback; deliverPages later tests the type
        // with instanceof to choose which list to send.
        this(pageId, (ResultCallback) listCallback, sync, useCache);
    }

    public PagesBatchLoader(long pageId, ValueCallback<List<SyncStatus>> valueCallback, boolean sync, boolean useCache) {
        this(pageId, (ResultCallback) valueCallback, sync, useCache);
    }

    private PagesBatchLoader(long pageId, ResultCallback callback, boolean sync, boolean useCache) {
        super(callback, sync);
        this.pageId = pageId;
        this.useCache = useCache;
    }

    public PagesBatchLoader(long pageId, boolean sync, boolean useCache) {
        // With no callback, GroupCache is still updated, but the dispatch receives null.
        this(pageId, (ResultCallback) null, sync, useCache);
    }

    /**
     * Per-page lock acquisition. While another loader holds the same ID it
     * waits up to 45 seconds at a time, and gives up waiting after the
     * fourth wait; the ID is then marked as loading.
     */
    private void acquireLock(long pageId) throws InterruptedException {
        synchronized (loadingIds) {
            int attempts = 0;
            // The condition is checked again after every wake, since notifyAll wakes all waiters
            // and wait also returns on timeout; four timed-out waits take about 180 seconds before
            // the break.
            while (loadingIds.contains(pageId)) {
                Logger.debug(logTag, new StringBuilder(messages[2]).append(pageId).toString());
                // wait gives up the monitor, so releaseLock and clearLocks can enter and notify.
                loadingIds.wait(45000L);
                Logger.debug(logTag, messages[1]);
                if (++attempts > 3) {
                    Logger.debug(logTag, messages[3]);
                    break;
                }
            }
            loadingIds.add(pageId);
        }
    }

    private void deliverPages(Map<Long, UserInfo> pages) {
        Map<Long, DownloadRecord> result = new LinkedHashMap();
        ArrayList<Long> missingIds = new ArrayList();
        for (Long pageKey : pages.keySet()) {
            long userId = pageKey.longValue();
            // Each requested id is looked up in MessageCache; a miss keeps a null placeholder so
            // the final list keeps the requested order.
            DownloadRecord user = MessageCache.getInstance().loadById(userId);
            if (user == null) {
                result.put(userId, null);
                missingIds.add(userId);
            } else {
                result.put(userId, user);
            }
        }
        Logger.debug(logTag, new StringBuilder(messages[7]).append(missingIds).toString());
        if (missingIds.size() > 0) {
            // The lookup runs on this thread; PageListCallback fills the placeholders, answers the
            // callback and releases the lock, so this method returns without doing either.
            // Example: pages 3 and 9 with only 3 in MessageCache give missingIds [9].
            PageList batchLoader = new PageList(missingIds, PageList.QueryType.BY_ID, new PageListCallback(this, result, pages), false);
            try {
                batchLoader.handleResult(batchLoader.runRequest());
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // 871310 is not -201, so onError releases the lock and forwards this error.
                onError(871310, e.getMessage());
                return;
            }
        }
        GroupCache.getInstance().updateUsers(pageId, pages);
        ArrayList users = new ArrayList(result.values());
        ResultCallback resBack = callback;
        // A GetUserInfoListCallback receives the MessageCache records in request order; any other
        // callback, such as a ValueCallback, receives the page entries.
        if (resBack instanceof GetUserInfoListCallback) {
            MessageHelper.dispatchCallbackMode(useCache, resBack, 0, messages[6], new Object[]{users});
        } else {
            MessageHelper.dispatchCallbackMode(useCache, resBack, 0, messages[6],
                    new Object[]{new ArrayList(pages.values())});
        }
        // Released only after GroupCache was updated and the callback answered, so a loader
        // waiting on this page starts after the update.
        releaseLock(pageId);
    }

    /** Releases this loader's page lock and notifies any waiters. */
    final void releaseLock(long pageId) {
        Logger.debug(logTag, new StringBuilder(messages[0]).append(pageId).toString());
        synchronized (loadingIds) {
            loadingIds.remove(pageId);
            // notifyAll is used because loaders waiting for different pages all block on the same
            // set.
            loadingIds.notifyAll();
        }
    }

    /** Clears all pending loader locks and notifies any waiters. */
    public static void clearLocks() {
        synchronized (loadingIds) {
            // With every id gone, waiting loaders leave their loop on the next check, even while
            // earlier loads of their pages may still be running.
            loadingIds.clear();
            loadingIds.notifyAll();
        }
    }

    /** Builds the request path for this page. */
    private String requestUrl() {
        // Base URL, a path segment, the page id and a suffix are joined as-is.
        return AppContext.baseUrl + messages[8] + pageId + messages[9];
    }

    /**
     * Request entry point. Tries the superclass short-circuit, acquires a
     * lock for the page ID, answers with code -201 when the local cache may
     * be used, and marks the page as loading before the network call.
     */
    @Override
    protected HttpResult runRequest() throws InterruptedException {
        // A non-null result from SyncTask ends the request before the lock is taken.
        HttpResult shared = super.runRequest();
        if (shared != null) {
            return shared;
        }
        try {
            // If the wait is interrupted, the stack trace is printed and the request goes on.
            acquireLock(pageId);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<Long, UserInfo> cached = PageStore.getPages(pageId);
        // With useCache, a non-empty, clean PageStore list becomes a synthetic result with code
        // -201. No network call is made, and the lock stays held for onError to deliver and
        // release.
        if (useCache && cached != null && !cached.isEmpty() && PageStore.isClean(pageId)) {
            Logger.debug(logTag, messages[5]);
            HttpResult r = new HttpResult(); r.code = -201; return r;
        }
        String url = requestUrl();
        synchronized (loadingIds) {
            loadingIds.add(pageId);
        }
        String signature = NameUtil.sign(String.valueOf(AppConfig.getAppKey()),
                AppConfig.getAppSecret());
        HttpResult result = null;
        try {
            result = httpClient.request(url, signature);
        } catch (HttpException httpError) {
            // An HTTP error still carries the server's result; a network failure leaves it null.
            result = httpError.getResult();
        } catch (NetworkException networkError) {
            // no result; null is returned
        }
        return result;
    }

    /**
     * Error handler. Code -201 means the cached pages may be used: they are
     * delivered instead of the error. Any other code releases the lock and
     * forwards the original error to the user callback.
     */
    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
        if (code == -201) {
            Map<Long, UserInfo> cached = PageStore.getPages(pageId);
            // A missing list becomes an empty map, so deliverPages finds no missing ids, sends an
            // empty list and still releases the lock.
            deliverPages(cached == null ? new HashMap<Long, UserInfo>() : cached);
        } else {
            // The lock is released before dispatch, so the callback can start another load of this
            // page without waiting.
            releaseLock(pageId);
            MessageHelper.dispatchCallback(callback, code, message);
        }
    }

    /**
     * Success callback. Parses the response into pages keyed by id, in
     * order, and delivers them.
     */
    @Override
    protected void onSuccess(String json) {
        super.onSuccess(json);
        List<Long> fetchedIds = new ArrayList();
        // PagesTypeToken gives Gson the generic List of UserInfo type.
        List<UserInfo> result = JsonUtil.fromJson(json, new PagesTypeToken(this));
        // LinkedHashMap keeps the response order; a repeated id keeps its first position but holds
        // the later entry, while fetchedIds, used only for logging, lists it twice.
        Map<Long, UserInfo> pages = new LinkedHashMap();
        for (UserInfo page : result) {
            long userId = page.getId();
            pages.put(userId, page);
            fetchedIds.add(userId);
        }
        Logger.debug(logTag, new StringBuilder(messages[4]).append(fetchedIds).toString());
        deliverPages(pages);
    }
}
