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

/**
 * Carries the request layer's requests to the IM server over the core service's channel. A request is a JSON object
 * naming its command in "cmd"; the answer is a JSON object with "code" (0: done) and "message", and what the
 * command returns.
 */
public final class RequestChannel {
    private static final String TAG = "RequestChannel";

    /** Told of a request's answer, in the background. */
    public interface Answer {
        void onAnswer(int code, String message, JsonObject answer);
    }

    private RequestChannel() {
    }

    /** Sends the request and waits for its answer; when the channel cannot carry it, the answer is 871310. */
    public static JsonObject call(String command, JsonObject request) {
        request.addProperty("cmd", command);
        try {
            byte[] answer = Clock.request(request.toString().getBytes(StandardCharsets.UTF_8));
            return JsonUtil.fromJson(new String(answer, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            Logger.warn(TAG, command + " not sent: " + e.getMessage());
            JsonObject failed = new JsonObject();
            failed.addProperty("code", 871310);
            failed.addProperty("message", "the channel to the server is down");
            return failed;
        }
    }

    /** Sends the request in the background; the answer goes to the handler. */
    public static void send(String command, JsonObject request, Answer handler) {
        Task.execute(() -> {
            JsonObject answer = call(command, request);
            String message = answer.has("message") ? answer.get("message").getAsString() : "";
            handler.onAnswer(answer.get("code").getAsInt(), message, answer);
        });
    }

    /** Sends the request in the background; the answer's code and message go to the callback. */
    public static void send(String command, JsonObject request, ResultCallback callback) {
        send(command, request, (code, message, answer) -> MessageHelper.dispatchCallback(callback, code, message));
    }
}
