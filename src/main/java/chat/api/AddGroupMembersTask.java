/*
 * Runs a group membership change. run sends the "group.add" command with the stored group id,
 * usernames, app key and reason. The static send builds the request shared with
 * RemoveGroupMembersTask, which calls it with "group.remove" and no reason. The reply goes to the
 * callback through RequestChannel.
 */
package chat.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;

import app.request.JsonUtil;
import cn.jpush.im.android.helpers.RequestChannel;
import sdk.im.android.client.AppConfig;
import sdk.im.android.common.ResultCallback;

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
        send("group.add", groupId, usernames, appKey, reason, callback);
    }

    /**
     * Builds a JSON request with groupId, usernames, appKey and reason, then hands it to
     * RequestChannel.send, which adds the command and runs it off the calling thread.
     */
    static void send(String command, long groupId, List<String> usernames, String appKey, String reason,
            ResultCallback callback) {
        JsonObject request = new JsonObject();
        request.addProperty("groupId", groupId);
        request.add("usernames", JsonUtil.toJsonTree(usernames));
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the app key
        // configured in AppConfig.
        request.addProperty("appKey", TextUtils.isEmpty(appKey) ? AppConfig.getAppKey() : appKey);
        request.addProperty("reason", reason);
        RequestChannel.send(command, request, callback);
    }
}
