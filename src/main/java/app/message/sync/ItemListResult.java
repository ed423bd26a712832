/*
 * Event that passes a response code and message to ChatEvent and also carries the list of
 * chat.model.Message items returned with them.
 */
package app.message.sync;

import chat.model.Message;

import java.util.List;

public class ItemListResult extends ChatEvent {

    private List<Message> items;

    public ItemListResult(int responseCode, String responseMessage, List<Message> items) {
        super(responseCode, responseMessage);
        this.items = items;
    }

    public List<Message> getItems() {
        return items;
    }

}
