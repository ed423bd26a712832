package app.im.sdk.core.loader;

import app.cache.loader.SyncTask;
import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;

/** Reloads the signed-in user's whole list of shielded groups (relation sync kind 103). */
public class SessionLoader extends SyncTask {
    public SessionLoader(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's shielded groups from the server");
    }
}
