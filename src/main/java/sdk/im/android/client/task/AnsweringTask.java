/*
 * Base for request tasks: every error code and message is forwarded to the task's callback after
 * SyncTask has handled it.
 */
package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.messaging.sdk.api.ResultCallback;
import app.request.MessageHelper;

public abstract class AnsweringTask extends SyncTask {
    protected AnsweringTask(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected void onError(int code, String message) {
        // The base runs first, so the callback sees the error only after SyncTask has processed
        // it.
        super.onError(code, message);
        MessageHelper.dispatchCallback(callback, code, message);
    }
}
