package app.im.sdk.core.loader;

import app.cache.loader.SyncTask;
import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;

/** Reloads the signed-in user's whole blacklist (relation sync kind 101). */
public class GroupLoader extends SyncTask {
    public GroupLoader(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's blacklist from the server");
    }
}
