package app.chat.client.core.base.sync;

import sdk.im.android.client.api.model.BaseMessage;

/**
 * Posted when the data of a conversation was loaded again.
 */
public class MessageSyncEvent {

    public enum SyncType {
        /** everything of the conversation */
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
