package cn.jpush.im.android.helpers;

import java.util.List;

import app.chat.store.Message;
import sdk.im.android.client.api.options.MessageOptions;
import sdk.im.android.common.ResultCallback;

/**
 * The requests on a group that ConversationManager and its callbacks send, and the send of a single-chat message.
 * Each one goes to the server over the core service's channel, stamped with the server time.
 */
public final class m {
    private m() {
    }

    /** Changes the members of a group in the way the flag selects. */
    public static void a(long groupId, boolean flag, List<Long> userIds, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("changes group members on the server");
    }

    /** Sets a group's level (ChatMode.Kind value). */
    public static void a(long groupId, int value, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("sets a group's level on the server");
    }

    /** Sets a name on a member of a group. */
    public static void a(long groupId, long userId, String name, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("sets a group member's name on the server");
    }

    /** Hands a group to another member. */
    public static void a(long groupId, long userId, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("changes a group's owner on the server");
    }

    /** Changes a group's name, description or avatar (null leaves a field as it is). */
    public static void a(long groupId, String name, String description, String mediaId, long time,
            ResultCallback callback) {
        throw new UnsupportedOperationException("updates a group's details on the server");
    }

    /** Makes members of a group admins. */
    public static void b(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("adds group admins on the server");
    }

    /** Makes admins of a group ordinary members. */
    public static void c(long groupId, List<Long> userIds, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("removes group admins on the server");
    }

    /** Turns a group setting on (ConversationManager.updateSetting(1)). */
    public static void c(long groupId, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("turns a group setting on on the server");
    }

    /** Turns the group setting off. */
    public static void d(long groupId, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("turns a group setting off on the server");
    }

    /** Sends a message to a single user. */
    public static SendHelper.Result a(long userId, Message message, MessageOptions options, long time) {
        return SendHelper.sendMessage(userId, message, options, time);
    }
}
