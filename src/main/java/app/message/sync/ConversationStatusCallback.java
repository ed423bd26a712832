package app.message.sync;

import app.chat.store.ConversationManager;
import app.im.sdk.core.message.callback.EventCallback;
import app.im.sdk.core.message.model.ConversationBase;
import app.im.sdk.core.message.model.SyncStatus;
import app.proto.metrics.Sample;

final class ConversationStatusCallback extends EventCallback {
    final long conversationId;
    final Sample message;

    ConversationStatusCallback(long conversationId, Sample message) {
        super();
        this.conversationId = conversationId;
        this.message = message;
    }

    @Override
    public final void onResponse(int code, String message, ConversationBase base) {
        if (code == 0) {
            SyncStatus status = ((ConversationManager) base).getConversation(conversationId);
            if (status != null && (status.getStatusType() == SyncStatus.SyncStatusType.DirtyState || status.getStatusType() == SyncStatus.SyncStatusType.Pending)) {
                ConversationSync.submitSyncState(this.message);
            }
        }
    }
}
