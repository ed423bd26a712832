/*
 * Removes the stored usernames from a group when run. It reuses AddGroupMembersTask.send with the
 * "group.remove" command and a null reason, so the request has the same shape, including the app
 * key fallback.
 */
package chat.api;

import java.util.List;

import sdk.im.android.common.ResultCallback;

final class RemoveGroupMembersTask implements Runnable {
    final List<String> usernames;
    final String appKey;
    final ResultCallback callback;
    final long groupId;

    RemoveGroupMembersTask(List<String> usernames, String appKey, ResultCallback callback, long groupId) {
        this.usernames = usernames;
        this.appKey = appKey;
        this.callback = callback;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        AddGroupMembersTask.send("group.remove", groupId, usernames, appKey, null, callback);
    }
}
