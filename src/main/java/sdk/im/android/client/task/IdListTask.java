package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.android.client.api.callback.IdListCallback;

/** Fetches the ids of the groups a user belongs to. */
public class IdListTask extends SyncTask {
    final long userId;

    public IdListTask(long userId, IdListCallback callback, boolean sync) {
        super(callback, sync);
        this.userId = userId;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's group ids from the server");
    }
}
