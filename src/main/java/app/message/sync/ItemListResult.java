package app.message.sync;

import app.im.sdk.core.message.model.MessageItem;

import java.util.List;

public class ItemListResult extends ChatEvent {

    private List<MessageItem> items;

    public ItemListResult(int responseCode, String responseMessage, List<MessageItem> items) {
        super(responseCode, responseMessage);
        this.items = items;
    }

    public List<MessageItem> getItems() {
        return items;
    }

}
