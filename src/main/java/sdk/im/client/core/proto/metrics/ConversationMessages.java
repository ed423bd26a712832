/*
 * An immutable batch of synced messages for one conversation: the key, a type code, a refresh flag
 * and SyncMessage entries. Batches are carried in the EntryList of a MessageSyncResult.
 */
package sdk.im.client.core.proto.metrics;

import java.util.Collections;
import java.util.List;

public final class ConversationMessages {

    private final ConversationKey conversation;

    private final int type;

    private final boolean needRefresh;

    private final List<SyncMessage> messages;

    public ConversationMessages(ConversationKey conversation, int type, boolean needRefresh, List<SyncMessage> messages) {
        this.conversation = conversation;
        this.type = type;
        this.needRefresh = needRefresh;
        // unmodifiableList wraps without copying, so later changes to the caller's list still show
        // through, and a null list throws a NullPointerException.
        this.messages = Collections.unmodifiableList(messages);
    }

    public ConversationKey getConversation() {
        return conversation;
    }

    public int getType() {
        return type;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public List<SyncMessage> getMessagesList() {
        return messages;
    }
}
