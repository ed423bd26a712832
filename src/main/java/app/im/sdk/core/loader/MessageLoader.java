package app.im.sdk.core.loader;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;

/** Reloads the signed-in user's whole no-disturb list, users and groups (relation sync kind 102). */
public class MessageLoader extends SyncTask {
    public MessageLoader(boolean sync) {
        super(null, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's no-disturb list from the server");
    }
}
