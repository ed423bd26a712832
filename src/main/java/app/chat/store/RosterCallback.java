/*
 * After a user lookup, sends a request for the first returned id through the shared
 * RequestManager, using the constant 3 and the owning Message's file id. A null or empty list
 * instead forwards the lookup's code and message to the listener. A WrappedCallback carries the
 * request's result.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.RequestManager;

import java.util.List;

final class RosterCallback extends Notifier.Callback {
    final Message owner;
    final ResultCallback listener;

    RosterCallback(Message message, ResultCallback resultCallback) {
        this.owner = message;
        this.listener = resultCallback;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (list == null || list.isEmpty()) {
            MessageHelper.dispatchCallback(this.listener, code, message);
            return;
        }
        RequestManager.getInstance().request(list.get(0).longValue(), 3, this.owner.getFileId().longValue(), this.owner.new WrappedCallback(this.listener));
    }
}
