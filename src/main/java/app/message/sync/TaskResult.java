package app.message.sync;

import app.im.sdk.core.message.model.BaseMessage;
import app.im.sdk.core.message.model.MessageItem;

import java.util.List;

public class TaskResult {
    private BaseMessage header;
    private List<MessageItem> items;

    public TaskResult(BaseMessage header, List<MessageItem> items) {
        this.header = header;
        this.items = items;
    }

    public BaseMessage getHeader() {
        return header;
    }

    public List<MessageItem> getItems() {
        return items;
    }

}
