package cn.jpush.im.android.helpers;

import app.chat.store.Message;
import sdk.im.android.client.api.options.MessageOptions;

/** Sends group and chat-room messages. */
public final class SendHelper {
    private SendHelper() {
    }

    /** Whether a send could be started: code 0, else the error and its description. */
    public static final class Result {
        private final int code;
        private final String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Sends a message to a group. */
    public static Result send(long groupId, MessageOptions options, Message message, long time) {
        throw new UnsupportedOperationException("sends a group message over the server channel");
    }

    /** Sends a message to a chat room. */
    public static Result send(long roomId, Message message, long time) {
        throw new UnsupportedOperationException("sends a chat-room message over the server channel");
    }
}
