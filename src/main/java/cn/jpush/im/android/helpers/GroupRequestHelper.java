/*
 * Builds the group requests. Each one starts from the timestamped base in RequestHelper, adds the
 * group id, and goes out through RequestChannel.send, which adds the command and runs it in the
 * background. The mute and admin changes share members(), which attaches a user id list and one
 * boolean under a chosen key. For example, addAdmins(7, [1, 2], t) sends
 * {"time":t,"groupId":7,"userIds":[1,2],"admin":true} under "group.admins". sendMessage only hands
 * its work to SendHelper.
 */
package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

import java.util.List;

import app.chat.store.Message;
import app.request.JsonUtil;
import sdk.im.android.client.api.options.MessageOptions;
import sdk.im.android.common.ResultCallback;

public final class GroupRequestHelper {
    static JsonObject group(long groupId, long time) {
        JsonObject request = RequestHelper.stamped(time);
        request.addProperty("groupId", groupId);
        return request;
    }

    /**
     * Mute and admin requests differ only in command, key and value. Adding and removing admins
     * share one command and are told apart by the boolean alone.
     */
    private static void members(String command, long groupId, List<Long> userIds, String key, boolean value, long time,
            ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.add("userIds", JsonUtil.toJsonTree(userIds));
        request.addProperty(key, value);
        RequestChannel.send(command, request, callback);
    }

    private static void noDisturb(long groupId, boolean on, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("on", on);
        RequestChannel.send("group.noDisturb", request, callback);
    }

    public static void setMembersMuted(long groupId, boolean muted, List<Long> userIds, long time,
            ResultCallback callback) {
        members("group.mute", groupId, userIds, "mute", muted, time, callback);
    }

    public static void setLevel(long groupId, int value, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("level", value);
        RequestChannel.send("group.level", request, callback);
    }

    public static void setMemberNickname(long groupId, long userId, String name, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        // Wraps the single user in a one-element list, so the server gets the same "userIds" shape
        // that members() sends.
        request.add("userIds", JsonUtil.toJsonTree(List.of(userId)));
        request.addProperty("nickname", name);
        RequestChannel.send("group.memberNickname", request, callback);
    }

    public static void transferOwner(long groupId, long userId, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("userId", userId);
        RequestChannel.send("group.owner", request, callback);
    }

    public static void updateGroup(long groupId, String name, String description, String mediaId, long time,
            ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("name", name);
        request.addProperty("desc", description);
        request.addProperty("avatar", mediaId);
        RequestChannel.send("group.update", request, callback);
    }

    public static void addAdmins(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        members("group.admins", groupId, userIds, "admin", true, time, callback);
    }

    public static void removeAdmins(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        members("group.admins", groupId, userIds, "admin", false, time, callback);
    }

    public static void enableNoDisturb(long groupId, long time, ResultCallback callback) {
        noDisturb(groupId, true, time, callback);
    }

    public static void disableNoDisturb(long groupId, long time, ResultCallback callback) {
        noDisturb(groupId, false, time, callback);
    }

    public static SendHelper.Result sendMessage(long userId, Message message, MessageOptions options, long time) {
        return SendHelper.sendMessage(userId, message, options, time);
    }
}
