/*
 * Holds the callback types used when an account lookup ends: an error path that carries a code,
 * and a listener that receives the account, its conversation store and whether it was found.
 */
package cn.jpush.im.android.helpers.account;

import app.chat.store.ConversationStore;

final class AccountTask {

    interface ErrorCallback {

        void onError(int code);
    }

    abstract static class Listener {

        Object account;

        ErrorCallback callback;

        abstract void onAccountReady(Object account, ConversationStore conversation, boolean found);
    }
}
