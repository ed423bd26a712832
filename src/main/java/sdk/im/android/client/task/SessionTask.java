package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;

/** Asks the server about the signed-in user's session: its status, or its end (logout). */
public class SessionTask extends SyncTask {
    public SessionTask(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("asks the server about the user's session");
    }
}
