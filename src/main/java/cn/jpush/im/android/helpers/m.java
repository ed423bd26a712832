package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

import java.util.List;

import app.chat.store.Message;
import app.request.JsonUtil;
import sdk.im.android.client.api.options.MessageOptions;
import sdk.im.android.common.ResultCallback;

/**
 * The requests on a group that ConversationManager and its callbacks send, and the send of a single-chat message.
 * Each one goes to the server over the core service's channel, stamped with the server time.
 */
public final class m {
    private m() {
    }

    /** A request about the group, stamped with the server time. */
    static JsonObject group(long groupId, long time) {
        JsonObject request = RequestHelper.stamped(time);
        request.addProperty("groupId", groupId);
        return request;
    }

    /** Sets a yes/no state (key) of the members of a group: muted, or admin. */
    private static void members(String command, long groupId, List<Long> userIds, String key, boolean value, long time,
            ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.add("userIds", JsonUtil.toJsonTree(userIds));
        request.addProperty(key, value);
        RequestChannel.send(command, request, callback);
    }

    /** Turns the user's no-disturb flag of a group on or off. */
    private static void noDisturb(long groupId, boolean on, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("on", on);
        RequestChannel.send("group.noDisturb", request, callback);
    }

    /** Mutes (flag true) or unmutes members of a group. */
    public static void a(long groupId, boolean flag, List<Long> userIds, long time, ResultCallback callback) {
        members("group.mute", groupId, userIds, "mute", flag, time, callback);
    }

    /** Sets a group's level (ChatMode.Kind value). */
    public static void a(long groupId, int value, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("level", value);
        RequestChannel.send("group.level", request, callback);
    }

    /** Sets a name on a member of a group. */
    public static void a(long groupId, long userId, String name, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.add("userIds", JsonUtil.toJsonTree(List.of(userId)));
        request.addProperty("nickname", name);
        RequestChannel.send("group.memberNickname", request, callback);
    }

    /** Hands a group to another member. */
    public static void a(long groupId, long userId, long time, ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("userId", userId);
        RequestChannel.send("group.owner", request, callback);
    }

    /** Changes a group's name, description or avatar (null leaves a field as it is). */
    public static void a(long groupId, String name, String description, String mediaId, long time,
            ResultCallback callback) {
        JsonObject request = group(groupId, time);
        request.addProperty("name", name);
        request.addProperty("desc", description);
        request.addProperty("avatar", mediaId);
        RequestChannel.send("group.update", request, callback);
    }

    /** Makes members of a group admins. */
    public static void b(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        members("group.admins", groupId, userIds, "admin", true, time, callback);
    }

    /** Makes admins of a group ordinary members. */
    public static void c(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        members("group.admins", groupId, userIds, "admin", false, time, callback);
    }

    /** Turns the user's no-disturb flag of a group on (ConversationManager.updateSetting(1)). */
    public static void c(long groupId, long time, ResultCallback callback) {
        noDisturb(groupId, true, time, callback);
    }

    /** Turns the user's no-disturb flag of a group off. */
    public static void d(long groupId, long time, ResultCallback callback) {
        noDisturb(groupId, false, time, callback);
    }

    /** Sends a message to a single user. */
    public static SendHelper.Result a(long userId, Message message, MessageOptions options, long time) {
        return SendHelper.sendMessage(userId, message, options, time);
    }
}
