package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class RoomFetchTask implements Callable {
    final String groupId;
    final ConversationManager owner;
    final String token;
    final ResultCallback listener;

    RoomFetchTask(ConversationManager conversationManager, String str, String str2, ResultCallback resultCallback) {
        this.owner = conversationManager;
        this.groupId = str;
        this.token = str2;
        this.listener = resultCallback;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.groupId, this.token, new RoomFetchCallback(this));
        return null;
    }
}
