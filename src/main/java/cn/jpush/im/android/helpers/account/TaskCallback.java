/*
 * Finishes a GroupTask once Notifier.query answers. Status 898002, an empty result list or an
 * empty first entry ends the task with -100. On status 0 it loads the conversation for the first
 * result and the app key of userId, applies the task's deduplicated receipts, and then reports the
 * query status to the task's loginCallback.
 */
package cn.jpush.im.android.helpers.account;

import android.text.TextUtils;

import app.chat.store.ConversationStore;
import app.request.Notifier;
import app.cache.store.MessageCache2;

import java.util.List;
import java.util.Map;

final class TaskCallback extends Notifier.ListCallback {
    final GroupLoader.GroupTask task;
    /**
     * The peer id chosen in GroupTask.execute; it gives the app key for the conversation lookup.
     */
    final Long userId;
    final Map unreadMap;

    TaskCallback(GroupLoader.GroupTask task, Long userId, Map map) {
        this.task = task;
        this.userId = userId;
        this.unreadMap = map;
    }

    /**
     * -100 counts as a finished task in SyncCounterCallback, not as an error.
     */
    @Override
    public final void onResult(int status, String desc, List<String> results) {
        if (898002 == status || results.isEmpty() || TextUtils.isEmpty(results.get(0))) {
            this.task.loginCallback.onFinished(-100);
            return;
        }
        // A nonzero status other than 898002 skips applying receipts and is passed on as the
        // task's error code.
        if (status == 0 && !results.isEmpty()) {
            String gid = results.get(0);
            String from = Notifier.appKeyOf(this.userId);
            ConversationStore store = MessageCache2.getInstance().loadDefaultMessage(gid, from);
            if (store != null) {
                store.applyReceipts(this.unreadMap.values());
            }
        }
        this.task.loginCallback.onFinished(status);
    }
}
