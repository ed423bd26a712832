package cn.jpush.im.android.helpers.sync2;

import sdk.im.android.common.ResultCallback;
import app.cache.loader.CacheEntry;
import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.request.Notifier;
import chat.type.ChatType;

import java.util.List;

final class CacheLoadCallback extends Notifier.ListCallback {
    final PageSyncTask owner;
    final CacheEntry entry;
    final ResultCallback callback;

    CacheLoadCallback(PageSyncTask owner, CacheEntry entry, ResultCallback callback) {
        super(false);
        this.owner = owner;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, String error, List<String> items) {
        if (null != items && !items.isEmpty()) {
            String user = items.get(0);
            String id = Notifier.appKeyOf(entry.id);

            ConversationStore chatRecord = MessageCache2.getInstance().loadMessage(ChatType.single, user, id);
            if (null != chatRecord) {
                MessageCache2.getInstance().updateContent(ChatType.single, user, id, entry.total);
            }
        }

        owner.complete(callback, code, error);
    }
}
