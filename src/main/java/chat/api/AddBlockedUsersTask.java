/*
 * A blacklist task fixed to the add direction. It passes true to BlacklistTask, where
 * RemoveBlockedUsersTask passes false.
 */
package chat.api;

import java.util.List;

import sdk.im.android.client.task.BlacklistTask;
import sdk.im.android.common.ResultCallback;

final class AddBlockedUsersTask extends BlacklistTask {
    AddBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        super(usernames, appKey, true, callback);
    }
}
