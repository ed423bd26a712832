/*
 * A ChatEvent that also carries the Message it concerns, set once at construction.
 */
package app.message.sync;

import chat.model.Message;

public class PlainEvent extends ChatEvent {

    private final Message message;

    public PlainEvent(int responseCode, String responseDesc, Message message) {
        super(responseCode, responseDesc);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
