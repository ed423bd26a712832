/*
 * Fetches one profile with an HTTP GET and returns it through a user-info callback. A task is
 * built from either a username with an optional app key or a numeric user id. runRequest first
 * returns any non-null result from the inherited check, and otherwise picks the request path from
 * whichever identity was given. onSuccess decodes the body, can store it in MessageCache, and
 * reports it with code 0.
 */
package app.cache.loader;

import java.util.Collections;

import app.chat.store.DownloadRecord;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import app.cache.store.MessageCache;
import sdk.im.android.client.task.AnsweringTask;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;

public class ContactSyncTask extends AnsweringTask {
    final String username;
    final String appKey;
    final long userId;
    final boolean update;
    final boolean notify;

    public ContactSyncTask(String username, String appKey, GetUserInfoCallback callback, boolean update, boolean sync,
            boolean notify) {
        super(callback, sync);
        this.username = username;
        this.appKey = appKey;
        // Zero marks the username form; runRequest ignores userId whenever username is set.
        this.userId = 0;
        this.update = update;
        this.notify = notify;
    }

    public ContactSyncTask(long userId, GetUserInfoCallback callback, boolean update, boolean sync, boolean notify) {
        super(callback, sync);
        this.username = null;
        this.appKey = null;
        this.userId = userId;
        this.update = update;
        this.notify = notify;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        // Example: appKey "k" with username "bob" gives "k/bob"; a null appKey gives "/bob"; the
        // id form with 42 gives "42".
        String user = username == null ? String.valueOf(userId) : (appKey == null ? "" : appKey) + "/" + username;
        return send("GET", "profiles/" + user, null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        DownloadRecord user = JsonUtil.fromJson(body, DownloadRecord.class);
        // The record is saved before the callback fires, so a caller that reads MessageCache
        // inside the callback sees the new record.
        if (update) {
            MessageCache.getInstance().saveAll(Collections.singletonList(user), notify, false, false, false);
        }
        MessageHelper.dispatchCallback(callback, 0, "found", user);
    }
}
