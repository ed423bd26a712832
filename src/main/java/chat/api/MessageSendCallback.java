/*
 * Passes a send result to the wrapped callback together with the message it belongs to, so the
 * receiver learns which message the code and description refer to.
 */
package chat.api;

import app.request.MessageHelper;
import chat.model.Message;
import sdk.im.android.common.ResultCallback;

final class MessageSendCallback extends ResultCallback {
    final ResultCallback callback;
    final Message message;

    MessageSendCallback(ResultCallback callback, Message message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onResult(int code, String desc) {
        MessageHelper.dispatchCallback(this.callback, code, desc, this.message);
    }
}
