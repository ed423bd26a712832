package chat.api;

import java.util.List;

import sdk.im.android.common.ResultCallback;

/** Removes users, by username and app key, from the signed-in user's blacklist. */
final class RemoveBlockedUsersTask implements Runnable {
    final List<String> usernames;
    final String appKey;
    final ResultCallback callback;

    RemoveBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        this.usernames = usernames;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("removes users from the blacklist on the server");
    }
}
