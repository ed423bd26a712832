package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

/** Fetches the signed-in user's blacklist. */
public class BlockedUsersTask extends SyncTask {
    public BlockedUsersTask(GetUserInfoListCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches the user's blacklist from the server");
    }
}
