/*
 * Pairs a conversation key with its ContactRef receipts; these are the entries of a
 * ReceiptSyncResult.
 */
package sdk.im.client.core.proto.metrics;

import app.proto.metrics.ContactRef;

import java.util.Collections;
import java.util.List;

public final class ConversationReceipts {

    private final ConversationKey conversation;

    private final List<ContactRef> receipts;

    public ConversationReceipts(ConversationKey conversation, List<ContactRef> receipts) {
        this.conversation = conversation;
        // A read-only view, not a copy; a null list throws a NullPointerException.
        this.receipts = Collections.unmodifiableList(receipts);
    }

    public ConversationKey getConversation() {
        return conversation;
    }

    public List<ContactRef> getReceiptsList() {
        return receipts;
    }
}
