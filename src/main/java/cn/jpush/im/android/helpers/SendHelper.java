/*
 * Sends a chat message to the server asynchronously and records the outcome in the cached
 * conversation. Both public overloads funnel into sendMessage, which builds a request stamped with
 * the given time, adds the serialized message and queues it on RequestChannel. The reply callback
 * updates the conversation store first and then notifies listeners, so listeners see the already
 * updated state.
 */
package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.chat.store.Message;
import app.request.JsonUtil;
import app.request.MessageHelper;
import chat.type.PushPriority;
import sdk.im.android.client.api.options.MessageOptions;

public final class SendHelper {
    /**
     * Immediate status of a send call. It says nothing about delivery, which is settled later in
     * the reply callback.
     */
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

    public static Result send(long groupId, MessageOptions options, Message message, long time) {
        return sendMessage(groupId, message, options, time);
    }

    /**
     * Same path as the group overload, with null passed for the options.
     */
    public static Result send(long roomId, Message message, long time) {
        return sendMessage(roomId, message, null, time);
    }

    static Result sendMessage(long targetId, Message message, MessageOptions options, long time) {
        JsonObject request = RequestHelper.stamped(time);
        request.addProperty("type", message.getSessionType().name());
        request.addProperty("targetId", targetId);
        // Parsing the prepareMedia() output into a JsonObject lets the message nest as an object
        // inside the request.
        request.add("message", JsonUtil.fromJson(message.prepareMedia(), JsonObject.class));
        RequestChannel.send("sendMessage", request, (code, text, answer) -> {
            ConversationStore store = MessageCache2.getInstance().loadMessage(message.getSessionType(),
                    message.getIdText(), message.getAppKey());
            // Code 0 stores the msgId and ctime from the server's answer, and any other code marks
            // the message FAILED. If no cached store is found, neither update happens, but
            // listeners are still notified below.
            if (store != null && code == 0) {
                store.updateSent(message, answer.get("msgId").getAsLong(), answer.get("ctime").getAsLong());
            } else if (store != null) {
                store.updateContentType(message, PushPriority.FAILED);
            }
            MessageHelper.notifyAndRemove(message.getIdText(), message.getAppKey(), message.getSessionType(),
                    message.getMessageIndex(), code, text);
        });
        // Returned before the server answers, so callers always see code 0 and "sending" here.
        return new Result(0, "sending");
    }
}
