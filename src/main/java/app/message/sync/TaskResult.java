/*
 * Immutable pair of a BaseMessage header and a list of chat.model.Message items, both set by the
 * constructor and returned as stored.
 */
package app.message.sync;

import sdk.im.android.client.api.model.BaseMessage;
import chat.model.Message;

import java.util.List;

public class TaskResult {
    private BaseMessage header;
    private List<Message> items;

    public TaskResult(BaseMessage header, List<Message> items) {
        this.header = header;
        this.items = items;
    }

    public BaseMessage getHeader() {
        return header;
    }

    public List<Message> getItems() {
        return items;
    }

}
