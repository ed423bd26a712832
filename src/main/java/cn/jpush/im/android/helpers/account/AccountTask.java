package cn.jpush.im.android.helpers.account;

import app.chat.store.ConversationStore;

/**
 * Finds (or creates) the single conversation with a user known by id, for work to be done on it.
 */
final class AccountTask {

    private AccountTask() {
    }

    /** told when the conversation cannot be had */
    interface ErrorCallback {

        void onError(int code);
    }

    abstract static class Listener {

        /** what the conversation is wanted for */
        final Object account;

        final ErrorCallback callback;

        Listener(Object account, ErrorCallback callback) {
            this.account = account;
            this.callback = callback;
        }

        /** found: whether the conversation existed before */
        abstract void onAccountReady(Object account, ConversationStore conversation, boolean found);
    }
}
