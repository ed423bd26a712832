package app.chat.store;

import app.chat.client.api.ResultCallback;
import app.chat.client.core.base.message.ChatMessage;
import app.request.MessageHelper;

final class ChatCallback extends ResultCallback {
    final ChatMessage message;
    final Message owner;

    ChatCallback(Message message2, ChatMessage chatMessage) {
        super(false);
        this.owner = message2;
        this.message = chatMessage;
    }

    @Override
    public final void onComplete(int code, String message2) {
        if (code == 0) {
            Message.finishSend(this.owner, this.message);
        } else {
            MessageHelper.notifyAndRemove(this.owner.getIdText(), this.owner.getAppKey(), this.owner.getDisplayText(), this.owner.messageIndex, code, message2);
        }
    }
}
