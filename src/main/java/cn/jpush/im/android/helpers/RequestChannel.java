/*
 * Sends JSON commands to the server. call blocks on Clock.request and gives back the parsed reply.
 * The send overloads run call on Task.execute and hand the code, message and reply to a handler or
 * to a ResultCallback.
 */
package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.messaging.sdk.api.ResultCallback;
import sdk.base.core.Clock;
import sdk.im.android.client.executor.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class RequestChannel {
    private static final String TAG = "RequestChannel";

    public interface Answer {
        void onAnswer(int code, String message, JsonObject answer);
    }

    /**
     * Puts the command into the caller's own request object under "cmd". Only IOException is
     * turned into a failure reply; other exceptions propagate.
     */
    public static JsonObject call(String command, JsonObject request) {
        request.addProperty("cmd", command);
        try {
            byte[] answer = Clock.request(request.toString().getBytes(StandardCharsets.UTF_8));
            return JsonUtil.fromJson(new String(answer, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            Logger.warn(TAG, command + " not sent: " + e.getMessage());
            JsonObject failed = new JsonObject();
            // This reply is built to look like a server answer, so handlers see the same "code"
            // and "message" keys either way.
            failed.addProperty("code", 871310);
            failed.addProperty("message", "the channel to the server is down");
            return failed;
        }
    }

    public static void send(String command, JsonObject request, Answer handler) {
        Task.execute(() -> {
            JsonObject answer = call(command, request);
            // A missing message becomes "". Every reply must carry "code", since it is read
            // without a check.
            String message = answer.has("message") ? answer.get("message").getAsString() : "";
            handler.onAnswer(answer.get("code").getAsInt(), message, answer);
        });
    }

    public static void send(String command, JsonObject request, ResultCallback callback) {
        send(command, request, (code, message, answer) -> MessageHelper.dispatchCallback(callback, code, message));
    }
}
