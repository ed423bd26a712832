package sdk.im.client.core.proto.metrics;

/**
 * One page of the server's reply to a sync of offline messages: the entries per conversation, the cursor of the page (maxId)
 * and the number of entries of the whole sync (total).
 */
public final class MessageSyncResult {

    private final long maxId;

    private final int total;

    private final EntryList<ConversationMessages> content;

    public MessageSyncResult(long maxId, int total, EntryList<ConversationMessages> content) {
        this.maxId = maxId;
        this.total = total;
        this.content = content;
    }

    public long getMaxId() {
        return maxId;
    }

    public int getTotal() {
        return total;
    }

    public EntryList<ConversationMessages> getContent() {
        return content;
    }
}
