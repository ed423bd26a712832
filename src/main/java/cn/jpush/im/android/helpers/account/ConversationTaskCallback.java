/*
 * Adapts a generic result callback to a task. The result code goes to the task's login callback,
 * and the description and parameters are dropped.
 */
package cn.jpush.im.android.helpers.account;

import app.messaging.sdk.api.ResultCallback;

final class ConversationTaskCallback extends ResultCallback {

    final BaseTask task;

    ConversationTaskCallback(BaseTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        task.loginCallback.onFinished(code);
    }
}
