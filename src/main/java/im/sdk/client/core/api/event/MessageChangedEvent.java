/*
 * Immutable event that pairs a conversation, typed as BaseMessage, with a Message. Both are stored
 * as given.
 */
package im.sdk.client.core.api.event;

import chat.model.Message;
import sdk.im.android.client.api.model.BaseMessage;

public class MessageChangedEvent {

    private final BaseMessage conversation;

    private final Message message;

    public MessageChangedEvent(BaseMessage conversation, Message message) {
        this.conversation = conversation;
        this.message = message;
    }

    public BaseMessage getConversation() {
        return conversation;
    }

    public Message getMessage() {
        return message;
    }
}
