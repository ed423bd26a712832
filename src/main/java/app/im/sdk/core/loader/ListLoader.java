/*
 * Base for tasks that GET one named list. runRequest sends the request unless the superclass has
 * already produced a result. onSuccess parses the body as a JSON object, passes it to the
 * subclass's apply, then reports code 0 with text such as "friends reloaded". ids and storeGroups
 * are shared helpers for subclasses that read the answer.
 */
package app.im.sdk.core.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.cache.store.GroupCache;
import app.chat.store.ConversationManager;
import app.chat.store.DownloadRecord;
import app.messaging.sdk.api.ResultCallback;
import app.request.JsonUtil;
import app.request.MessageHelper;
import app.notify.net.HttpResult;
import sdk.im.android.client.task.AnsweringTask;

import java.util.ArrayList;
import java.util.List;

abstract class ListLoader extends AnsweringTask {
    private final String list;

    ListLoader(String list, ResultCallback callback, boolean sync) {
        super(callback, sync);
        this.list = list;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("GET", list, null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // apply runs before the callback is dispatched, so listeners see the caches already
        // updated.
        apply(JsonUtil.fromJson(body, JsonObject.class));
        MessageHelper.dispatchCallback(callback, 0, list + " reloaded");
    }

    abstract void apply(JsonObject answer);

    /**
     * Keeps the order of the users, and an empty list gives an empty list.
     */
    static List<Long> ids(List<DownloadRecord> users) {
        List<Long> ids = new ArrayList<>();
        for (DownloadRecord user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    /**
     * Each element of the "groups" array is parsed into a ConversationManager and stored with the
     * two flags passed through unchanged. If the key is missing, Gson returns null and the loop
     * throws NullPointerException.
     */
    static void storeGroups(JsonObject answer, boolean withNoDisturb, boolean withBlocked) {
        for (JsonElement json : answer.getAsJsonArray("groups")) {
            GroupCache.getInstance().store(JsonUtil.fromJsonTree(json, ConversationManager.class), withNoDisturb,
                    withBlocked);
        }
    }
}
