package sdk.im.client.core.proto.metrics;

/** One page of the server's reply to a sync of offline read receipts. */
public final class ReceiptSyncResult extends SyncResult<ConversationReceipts> {

    public ReceiptSyncResult(long maxId, int total, EntryList<ConversationReceipts> content) {
        super(maxId, total, content);
    }
}
