package sdk.im.client.core.proto.metrics;

/**
 * A SyncResult whose entries are ConversationReceipts; it adds nothing beyond the typed
 * constructor.
 */
public final class ReceiptSyncResult extends SyncResult<ConversationReceipts> {

    public ReceiptSyncResult(long maxId, int total, EntryList<ConversationReceipts> content) {
        super(maxId, total, content);
    }
}
