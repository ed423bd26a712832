package chat.api;

import java.util.List;

import sdk.im.android.common.ResultCallback;

/** Adds users, by username and app key, to a group. */
final class AddGroupMembersTask implements Runnable {
    final List<String> usernames;
    final String appKey;
    final ResultCallback callback;
    final long groupId;
    final String reason;

    AddGroupMembersTask(List<String> usernames, String appKey, ResultCallback callback, long groupId, String reason) {
        this.usernames = usernames;
        this.appKey = appKey;
        this.callback = callback;
        this.groupId = groupId;
        this.reason = reason;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("adds members to a group on the server");
    }
}
