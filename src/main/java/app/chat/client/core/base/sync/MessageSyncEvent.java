/*
 * Immutable event that pairs a conversation with the kind of sync to run; ALL is the only kind
 * defined.
 */
package app.chat.client.core.base.sync;

import sdk.im.android.client.api.model.BaseMessage;

public class MessageSyncEvent {

    public enum SyncType {
        ALL
    }

    private final BaseMessage conversation;

    private final SyncType syncType;

    public MessageSyncEvent(BaseMessage conversation, SyncType syncType) {
        this.conversation = conversation;
        this.syncType = syncType;
    }

    public BaseMessage getConversation() {
        return conversation;
    }

    public SyncType getSyncType() {
        return syncType;
    }
}
