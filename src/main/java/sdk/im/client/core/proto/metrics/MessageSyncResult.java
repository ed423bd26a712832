package sdk.im.client.core.proto.metrics;

/** One page of the server's reply to a sync of offline messages. */
public final class MessageSyncResult extends SyncResult<ConversationMessages> {

    public MessageSyncResult(long maxId, int total, EntryList<ConversationMessages> content) {
        super(maxId, total, content);
    }
}
