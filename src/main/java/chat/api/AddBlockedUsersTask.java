package chat.api;

import java.util.List;

import sdk.im.android.client.task.BlacklistTask;
import sdk.im.android.common.ResultCallback;

/** Adds users, by username and app key, to the signed-in user's blacklist. */
final class AddBlockedUsersTask extends BlacklistTask {
    AddBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        super(usernames, appKey, true, callback);
    }
}
