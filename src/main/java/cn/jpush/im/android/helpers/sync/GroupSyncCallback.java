/*
 * Continues ConversationSyncHandler.finish after the member fetch, passing a failure straight to
 * the listener or else going on to syncSession.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import app.request.MessageHelper;
import app.request.Notifier;

import java.util.List;

final class GroupSyncCallback extends Notifier.ListCallback {
    final ConversationSyncHandler owner;
    final ResultCallback listener;
    final long groupId;
    final List items;

    GroupSyncCallback(ConversationSyncHandler owner, ResultCallback listener, long groupId, List items) {
        this.owner = owner;
        this.listener = listener;
        this.groupId = groupId;
        this.items = items;
    }

    @Override
    public final void onResult(int s, String label, List<String> data) {
        // A nonzero status ends the sync here, so the samples are neither cached nor turned into
        // messages.
        if (s != 0) {
            MessageHelper.dispatchCallback(listener, s, label);
            return;
        }
        // owner.force is read when the result arrives, so it includes a force that dispatch set
        // when the login user joined.
        owner.syncSession(groupId, items, owner.force, listener);
    }
}
