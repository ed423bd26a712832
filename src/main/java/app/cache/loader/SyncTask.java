/*
 * Base class for one-shot HTTP tasks that report through a ResultCallback. run calls runRequest
 * and passes the HttpResult to handleResult. handleResult sends 2xx bodies to onSuccess and
 * everything else, including a null result, to onError. send signs each request with the
 * configured app key and secret and turns transport failures into null. start runs the task inline
 * or on the Task executor, depending on sync.
 */
package app.cache.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpClient;
import app.notify.net.HttpException;
import app.notify.net.HttpResult;
import app.notify.net.NetworkException;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.NameUtil;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.executor.Task;

public abstract class SyncTask implements Runnable {
    private static final String TAG = "SyncTask";

    protected final ResultCallback callback;
    protected final HttpClient httpClient = new HttpClient();
    private final boolean sync;

    protected SyncTask(ResultCallback callback, boolean sync) {
        this.callback = callback;
        this.sync = sync;
    }

    protected HttpResult runRequest() throws InterruptedException {
        // With no user id, the returned result goes to onError(871300, null). 871300 is outside
        // 200 to 299, and the null body skips JSON parsing.
        if (AppConfig.getUserId() == 0) {
            return new HttpResult(871300, null);
        }
        // Null means no objection; only then do subclasses go on to send their own request.
        return null;
    }

    protected final HttpResult send(String method, String path, String body) {
        return send(method, path, body, NameUtil.sign(AppConfig.getAppKey(), AppConfig.getAppSecret()));
    }

    protected final HttpResult send(String method, String path, String body, String signature) {
        // A null body is sent as null, not as empty bytes; text bodies are always UTF-8 JSON.
        return send(method, path, body == null ? null : body.getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8", signature);
    }

    protected final HttpResult send(String method, String path, byte[] body, String contentType, String signature) {
        try {
            return httpClient.request(method, AppContext.baseUrl + path, signature, body, contentType);
        } catch (HttpException httpError) {
            // HTTP error statuses still carry a result, so handleResult can read the server's
            // error body.
            return httpError.getResult();
        } catch (NetworkException networkError) {
            // A transport failure yields null, which handleResult reports as 871310.
            return null;
        }
    }

    protected void onSuccess(String body) {
        Logger.debug(TAG, getClass().getSimpleName() + " succeeded");
    }

    protected void onError(int code, String message) {
        Logger.debug(TAG, getClass().getSimpleName() + " failed: " + code + " " + message);
    }

    protected final void handleResult(HttpResult result) {
        if (result == null) {
            onError(871310, "no answer from the server");
        } else if (result.code >= 200 && result.code < 300) {
            onSuccess(result.body);
        } else {
            int code = result.code;
            String message = result.body;
            // Any parse failure falls back to the HTTP status and raw body. A code replaced before
            // the failure stays replaced.
            try {
                // Example: status 404 with body {"code":7,"message":"gone"} becomes onError(7,
                // "gone"). An absent or JSON-null message becomes null. A plain-text body keeps
                // 404 and the raw text.
                JsonElement json = message == null ? null : JsonUtil.fromJson(message, JsonElement.class);
                if (json != null && json.isJsonObject() && json.getAsJsonObject().has("code")) {
                    JsonObject error = json.getAsJsonObject();
                    code = error.get("code").getAsInt();
                    JsonElement text = error.get("message");
                    message = text == null || text.isJsonNull() ? null : text.getAsString();
                }
            } catch (RuntimeException notAnErrorObject) {
            }
            onError(code, message);
        }
    }

    @Override
    public final void run() {
        HttpResult result;
        try {
            result = runRequest();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and treats the task as unanswered, so onError(871310,
            // ...) still runs.
            Thread.currentThread().interrupt();
            result = null;
        }
        handleResult(result);
    }

    public void start() {
        if (sync) {
            run();
        } else {
            Task.execute(this);
        }
    }

    /**
     * Runs on the calling thread whatever sync says; load, by contrast, goes through start.
     */
    public void execute() {
        run();
    }

    public void load() {
        start();
    }
}
