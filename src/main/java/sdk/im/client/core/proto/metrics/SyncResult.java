package sdk.im.client.core.proto.metrics;

/**
 * One page of the server's reply to a sync of offline data: the entries per conversation, the cursor of the page
 * (maxId) and the number of entries of the whole sync (total).
 */
public abstract class SyncResult<T> {

    private final long maxId;

    private final int total;

    private final EntryList<T> content;

    protected SyncResult(long maxId, int total, EntryList<T> content) {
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

    public EntryList<T> getContent() {
        return content;
    }
}
