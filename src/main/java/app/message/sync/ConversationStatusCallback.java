package app.message.sync;

import app.chat.store.ConversationManager;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;
import app.chat.client.core.base.model.SyncStatus;
import app.proto.metrics.Sample;

final class ConversationStatusCallback extends GetGroupInfoCallback {
    final long conversationId;
    final Sample message;

    ConversationStatusCallback(long conversationId, Sample message) {
        super();
        this.conversationId = conversationId;
        this.message = message;
    }

    @Override
    public final void onResult(int code, String message, ConversationBase base) {
        if (code == 0) {
            SyncStatus status = ((ConversationManager) base).getConversation(conversationId);
            if (status != null && (status.getSyncStatusType() == SyncStatus.SyncStatusType.DirtyState || status.getSyncStatusType() == SyncStatus.SyncStatusType.PendingState)) {
                ConversationSync.submitSyncState(this.message);
            }
        }
    }
}
