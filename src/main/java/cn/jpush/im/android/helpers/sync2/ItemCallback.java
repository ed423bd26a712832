package cn.jpush.im.android.helpers.sync2;

import sdk.im.android.common.ResultCallback;
import app.chat.store.ConversationStore;
import app.cache.store.MessageCache2;
import app.request.Notifier;
import app.cache.loader.ValueEntry;

import java.util.List;

final class ItemCallback extends Notifier.ListCallback {
    final ItemSyncTask owner;
    final Long taskId;
    final ValueEntry entry;
    final ResultCallback callback;

    ItemCallback(ItemSyncTask owner, Long taskId, ValueEntry entry, ResultCallback callback) {
        this.owner = owner;
        this.taskId = taskId;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, String error, final List<String> items) {
        if (0 == code && !items.isEmpty()) {
            String cover = items.get(0);
            String id = Notifier.appKeyOf(taskId);

            ConversationStore record = MessageCache2.getInstance().loadDefaultMessage(cover, id);
            if (null != record) {
                record.updateDraft(entry.getValue());
            }
        }

        owner.complete(callback, code, error);
    }
}
