package cn.jpush.im.android.helpers.sync2;

import api.ResultCallback;
import app.cache.loader.CacheEntry;
import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.request.Notifier;
import chat.api.ChatType;

import java.util.List;

final class CacheLoadCallback extends Notifier.Callback {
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
            String id = Notifier.keyOf(entry.id);

            ConversationStore chatRecord = MessageCache2.getInstance().findCached(ChatType.SINGLE, user, id);
            if (null != chatRecord) {
                MessageCache2.getInstance().updateContent(ChatType.SINGLE, user, id, entry.total);
            }
        }

        owner.notifyFailure(callback, code, error);
    }
}
