package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class MemberFetchTask implements Callable {
    final String groupId;
    final boolean forceRefresh;
    final ConversationManager owner;
    final String token;
    final ResultCallback listener;

    MemberFetchTask(ConversationManager conversationManager, String str, String str2, ResultCallback resultCallback, boolean z) {
        this.owner = conversationManager;
        this.groupId = str;
        this.token = str2;
        this.listener = resultCallback;
        this.forceRefresh = z;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.groupId, this.token, new MemberFetchCallback(this));
        return null;
    }
}
