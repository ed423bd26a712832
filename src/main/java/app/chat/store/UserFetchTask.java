package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class UserFetchTask implements Callable {
    final String groupId;
    final ConversationManager owner;
    final String token;
    final String userName;
    final ResultCallback listener;

    UserFetchTask(ConversationManager conversationManager, String str, String str2, String str3, ResultCallback resultCallback) {
        this.owner = conversationManager;
        this.groupId = str;
        this.token = str2;
        this.userName = str3;
        this.listener = resultCallback;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.groupId, this.token, new UserFetchCallback(this));
        return null;
    }
}
