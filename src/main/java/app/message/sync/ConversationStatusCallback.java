/*
 * Finishes a deferred conversation check that ConversationSync.syncConversation starts through
 * PageLoader. When the group lookup succeeds, it reads the current user's SyncStatus from the
 * result. If that status is dirty or pending, it submits the stored Sample as a sync event. Failed
 * lookups and other states are dropped silently.
 */
package app.message.sync;

import app.chat.store.ConversationManager;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;
import app.chat.client.core.base.model.SyncStatus;
import app.proto.metrics.Sample;

final class ConversationStatusCallback extends GetGroupInfoCallback {
    final long userId;
    final Sample message;

    ConversationStatusCallback(long userId, Sample message) {
        super();
        this.userId = userId;
        this.message = message;
    }

    @Override
    public final void onResult(int code, String message, ConversationBase base) {
        if (code == 0) {
            // The result is cast to ConversationManager, so any other ConversationBase subtype
            // here throws ClassCastException.
            SyncStatus status = ((ConversationManager) base).getConversation(userId);
            if (status != null && (status.getSyncStatusType() == SyncStatus.SyncStatusType.DirtyState || status.getSyncStatusType() == SyncStatus.SyncStatusType.PendingState)) {
                // The parameter named message hides the field, so this.message is needed to reach
                // the stored Sample.
                ConversationSync.submitSyncState(this.message);
            }
        }
    }
}
