/*
 * Deferred first step of a member update. When call runs, it starts a user lookup by username and
 * app key and hands the result to a MemberFetchCallback, which reads this task's fields. call
 * always returns null, so results reach the caller only through listener.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.request.Notifier;

import java.util.concurrent.Callable;

final class MemberFetchTask implements Callable {
    final String username;
    final boolean forceRefresh;
    final ConversationManager owner;
    final String appKey;
    final ResultCallback listener;

    MemberFetchTask(ConversationManager conversationManager, String str, String str2, ResultCallback resultCallback, boolean z) {
        this.owner = conversationManager;
        this.username = str;
        this.appKey = str2;
        this.listener = resultCallback;
        this.forceRefresh = z;
    }

    @Override
    public final Object call() {
        Notifier.fetch(this.username, this.appKey, new MemberFetchCallback(this));
        return null;
    }
}
