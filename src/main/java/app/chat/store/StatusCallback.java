package app.chat.store;

import app.chat.client.core.base.listener.EventListener;
import app.chat.client.core.base.model.ConversationBase;

final class StatusCallback extends EventListener {
    final ConversationManager owner;

    StatusCallback(ConversationManager owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onResult(int code, String message, ConversationBase event) {
        this.owner.maxItems = event.getMaxItems();
    }
}
