/*
 * Base of the sync result types, carrying maxId, a total and an EntryList of content, all fixed at
 * construction. total is stored as given and is not checked against the content size, and content
 * may be null.
 */
package sdk.im.client.core.proto.metrics;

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
