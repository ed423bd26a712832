/*
 * Finishes the forced path of ConversationSyncHandler.syncSession once PageLoader reports the
 * group info. On status 0 it caches the samples and builds messages through the owner. It always
 * passes the status and label on to the listener.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.core.internal.storage.ReceivedMessageCache;
import sdk.im.android.common.ResultCallback;
import app.request.MessageHelper;
import app.chat.model.ConversationBase;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;

import java.util.List;

final class ResultSyncCallback extends GetGroupInfoCallback {
    final ConversationSyncHandler owner;
    final long groupId;
    final List items;
    final ResultCallback listener;

    ResultSyncCallback(ConversationSyncHandler owner, long groupId, List items, ResultCallback cb) {
        super(false);
        this.owner = owner;
        this.groupId = groupId;
        this.items = items;
        this.listener = cb;
    }

    @Override
    public final void onResult(int s, String label, ConversationBase data) {
        // On failure the samples are neither cached nor turned into messages, but the listener
        // still gets the error status.
        if (s == 0) {
            ReceivedMessageCache.getInstance().addAll(groupId, items);
            owner.sendMessages(groupId, items);
        }
        MessageHelper.dispatchCallback(listener, s, label);
    }
}
