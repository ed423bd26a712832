/*
 * Copies the max item count from a group-info result into the owning ConversationManager's
 * maxItems field; the result code and message are not consulted.
 */
package app.chat.store;

import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;

final class StatusCallback extends GetGroupInfoCallback {
    final ConversationManager owner;

    StatusCallback(ConversationManager owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onResult(int code, String message, ConversationBase event) {
        this.owner.maxItems = event.getMaxItems();
    }
}
