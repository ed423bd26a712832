/*
 * Immutable pair of a message id and an integer status, forming one entry of a
 * ConversationMessages list.
 */
package sdk.im.client.core.proto.metrics;

public final class SyncMessage {

    private final long messageId;

    private final int status;

    public SyncMessage(long messageId, int status) {
        this.messageId = messageId;
        this.status = status;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }
}
