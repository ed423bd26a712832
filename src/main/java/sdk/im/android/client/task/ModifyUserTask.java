package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.android.common.ResultCallback;

/** Fetches a list the server keeps for the signed-in user (MessageFacade.modifyUserInfo; also asked for again after a failed sync). */
public class ModifyUserTask extends SyncTask {
    public ModifyUserTask(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches a user list from the server");
    }
}
