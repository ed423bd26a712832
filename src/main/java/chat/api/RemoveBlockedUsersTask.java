package chat.api;

import java.util.List;

import sdk.im.android.client.task.BlacklistTask;
import sdk.im.android.common.ResultCallback;

/** Removes users, by username and app key, from the signed-in user's blacklist. */
final class RemoveBlockedUsersTask extends BlacklistTask {
    RemoveBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        super(usernames, appKey, false, callback);
    }
}
