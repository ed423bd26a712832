/*
 * Deferred start of a nickname change. call looks up the account named by username and appKey and
 * hands the result to a UserFetchCallback, which applies userName as the nickname. username is the
 * value looked up, and userName is the value written.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class UserFetchTask implements Callable {
    final String username;
    final ConversationManager owner;
    final String appKey;
    final String userName;
    final ResultCallback listener;

    UserFetchTask(ConversationManager conversationManager, String str, String str2, String str3, ResultCallback resultCallback) {
        this.owner = conversationManager;
        this.username = str;
        this.appKey = str2;
        this.userName = str3;
        this.listener = resultCallback;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.username, this.appKey, new UserFetchCallback(this));
        return null;
    }
}
