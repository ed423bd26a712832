/*
 * A blacklist task fixed to the remove direction. It passes false to BlacklistTask, where
 * AddBlockedUsersTask passes true.
 */
package chat.api;

import java.util.List;

import sdk.im.android.client.task.BlacklistTask;
import sdk.im.android.common.ResultCallback;

final class RemoveBlockedUsersTask extends BlacklistTask {
    RemoveBlockedUsersTask(List<String> usernames, String appKey, ResultCallback callback) {
        super(usernames, appKey, false, callback);
    }
}
