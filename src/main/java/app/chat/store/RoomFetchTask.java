/*
 * Deferred start of an owner-transfer flow. call looks up the user by username and app key and
 * passes the outcome to a RoomFetchCallback, which reads this task's owner and listener. call
 * itself always returns null.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class RoomFetchTask implements Callable {
    final String username;
    final ConversationManager owner;
    final String appKey;
    final ResultCallback listener;

    RoomFetchTask(ConversationManager conversationManager, String str, String str2, ResultCallback resultCallback) {
        this.owner = conversationManager;
        this.username = str;
        this.appKey = str2;
        this.listener = resultCallback;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.username, this.appKey, new RoomFetchCallback(this));
        return null;
    }
}
