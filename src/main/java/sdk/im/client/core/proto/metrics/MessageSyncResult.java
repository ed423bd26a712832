/*
 * A SyncResult whose entries are ConversationMessages; it adds nothing beyond the typed
 * constructor.
 */
package sdk.im.client.core.proto.metrics;

public final class MessageSyncResult extends SyncResult<ConversationMessages> {

    public MessageSyncResult(long maxId, int total, EntryList<ConversationMessages> content) {
        super(maxId, total, content);
    }
}
