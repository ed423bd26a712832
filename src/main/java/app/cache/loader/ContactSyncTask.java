package app.cache.loader;

import app.notify.net.HttpResult;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;

/** Fetches a user's profile, by username and app key or by user id, and keeps it in the local user cache. */
public class ContactSyncTask extends SyncTask {
    final String username;
    final String appKey;
    final long userId;
    final boolean update;
    final boolean notify;

    /**
     * @param update whether the profile replaces the one stored locally
     * @param notify whether the change is told to the conversations that show the user
     */
    public ContactSyncTask(String username, String appKey, GetUserInfoCallback callback, boolean update, boolean sync,
            boolean notify) {
        super(callback, sync);
        this.username = username;
        this.appKey = appKey;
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
        throw new UnsupportedOperationException("fetches a user's profile from the server");
    }
}
