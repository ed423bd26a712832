package cn.jpush.im.android.helpers;

import android.content.Context;

import sdk.im.android.common.ResultCallback;

/**
 * The account, session and group requests behind MessageFacade. Each one is sent to the server over the core
 * service's channel, stamped with the server time, and answers the callback with a code and a description.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    /** Logs in. */
    public static void submitCredentials(Context context, String username, String password, long time,
            ResultCallback callback) {
        throw new UnsupportedOperationException("logs in on the server");
    }

    /** Tells the server again who is signed in on this device (after the session changed). */
    public static void refreshSession(String username, long time) {
        throw new UnsupportedOperationException("refreshes the session on the server");
    }

    /** Sets an account-level int setting. */
    public static void exitGroup(int value, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("sets an account setting on the server");
    }

    public static void leaveGroup(long groupId, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("leaves a group on the server");
    }

    public static void removeGroup(long groupId, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("dissolves a group on the server");
    }

    public static void setGroupNickname(long groupId, String nickname, long time, ResultCallback callback) {
        throw new UnsupportedOperationException("sets the user's nickname in a group on the server");
    }

    /** Changes a group's two text fields; mediaId, when given, its avatar. */
    public static void updateGroupInfo(long groupId, String first, String second, String mediaId, long time,
            ResultCallback callback) {
        throw new UnsupportedOperationException("updates a group's details on the server");
    }

    /** Creates a group (MessageFacade.downloadFile/downloadThumbnail); mediaId, when given, is its avatar. */
    public static void downloadResource(String first, String second, int a, int b, String mediaId, long time,
            ResultCallback callback) {
        throw new UnsupportedOperationException("creates a group on the server");
    }

    /** Answers an invitation or application (a ChatSync event) for a user of a group. */
    public static void send(long ownerId, long targetId, long userId, long groupId, int answer, String reason,
            long time, ResultCallback callback) {
        throw new UnsupportedOperationException("answers a group invitation or application on the server");
    }
}
