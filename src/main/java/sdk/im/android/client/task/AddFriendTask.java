package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.android.common.ResultCallback;

/** Changes the signed-in user's password (MessageFacade.addFriend checks the new one by the password rule). */
public class AddFriendTask extends SyncTask {
    final String oldPassword;
    final String newPassword;
    final long userId;

    public AddFriendTask(String oldPassword, String newPassword, long userId, ResultCallback callback,
            boolean sync) {
        super(callback, sync);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.userId = userId;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("changes the user's password on the server");
    }
}
