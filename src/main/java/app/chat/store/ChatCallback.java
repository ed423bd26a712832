/*
 * Bridges a send result back to the owning Message. A zero code hands the held MessageOptions to
 * the owner's dispatchSend, while any other code reports the failure with the owner's identifying
 * fields.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.api.options.MessageOptions;
import app.request.MessageHelper;

final class ChatCallback extends ResultCallback {
    final MessageOptions message;
    final Message owner;

    ChatCallback(Message message2, MessageOptions chatMessage) {
        super(false);
        this.owner = message2;
        this.message = chatMessage;
    }

    @Override
    public final void onResult(int code, String message2) {
        // Zero is the only success code. Every other value, including negatives, goes to
        // notifyAndRemove with the server's message text.
        if (code == 0) {
            this.owner.dispatchSend(this.message);
        } else {
            MessageHelper.notifyAndRemove(this.owner.getIdText(), this.owner.getAppKey(), this.owner.getSessionType(), this.owner.getMessageIndex(), code, message2);
        }
    }
}
