package sdk.im.android.client.task;

import java.util.Map;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.android.common.ResultCallback;

/** Updates fields of the signed-in user's profile. */
public class UserInfoUpdateTask extends SyncTask {
    final long userId;
    final Map<String, Object> values;
    final boolean all;

    public UserInfoUpdateTask(long userId, Map<String, Object> values, boolean all, ResultCallback callback,
            boolean sync) {
        super(callback, sync);
        this.userId = userId;
        this.values = values;
        this.all = all;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("updates the user's profile on the server");
    }
}
