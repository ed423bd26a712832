package cn.jpush.im.android.helpers.sync;

import app.cache.store.SessionCache;
import app.callback.ResultCallback;
import app.request.MessageHelper;
import chat.api.message.ConversationBase;
import chat.api.task.ConversationTask;

import java.util.List;

final class ResultSyncCallback extends ConversationTask {
    final ConversationSyncHandler owner;
    final long time;
    final List items;
    final ResultCallback listener;

    ResultSyncCallback(ConversationSyncHandler owner, long time, List items, ResultCallback cb) {
        super(false);
        this.owner = owner;
        this.time = time;
        this.items = items;
        this.listener = cb;
    }

    @Override
    public final void onComplete(int s, String label, ConversationBase data) {
        if (s == 0) {
            SessionCache.getInstance().saveSamples(time, items);
            owner.sendMessages(time, items);
        }
        MessageHelper.dispatchCallback(listener, s, label);
    }
}
