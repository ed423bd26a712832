package chat.api;

import java.util.List;

import sdk.im.android.common.ResultCallback;

/** Adds users, by username and app key, to the signed-in user's blacklist. */
final class AddBlockedUsersTask implements Runnable {
    final List<String> usernames;
    final String appKey;
    final ResultCallback callback;

    AddBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        this.usernames = usernames;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("adds users to the blacklist on the server");
    }
}
