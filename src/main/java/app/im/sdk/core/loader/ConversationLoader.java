package app.im.sdk.core.loader;

import app.cache.loader.SyncTask;
import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;

/** Reloads the signed-in user's whole friend list (relation sync kind 100). */
public class ConversationLoader extends SyncTask {
    public ConversationLoader(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's friend list from the server");
    }
}
