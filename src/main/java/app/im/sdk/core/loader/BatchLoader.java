package app.im.sdk.core.loader;

import java.util.Map;

import com.google.gson.JsonObject;

import app.cache.loader.SyncTask;
import app.chat.store.ConversationManager;
import app.notify.net.HttpResult;
import app.request.JsonUtil;

/**
 * Fetches the groups of the given ids for a user (GET users/{id}/groups?ids=..., answer {"groups": [group JSON]})
 * and fills in the items of the map; the groups are kept with the user's flags for them.
 */
public class BatchLoader extends SyncTask {
    /** Told when the items are filled in. */
    public interface Callback {
        void onComplete(int code, String message, Map<Long, LoadItem> items);
    }

    final long userId;
    final Map<Long, LoadItem> items;
    final Callback listener;

    public BatchLoader(long userId, Map<Long, LoadItem> items, Callback listener, boolean sync) {
        super(null, sync);
        this.userId = userId;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : items.keySet()) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return send("GET", "users/" + userId + "/groups?ids=" + ids, null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        for (ConversationManager group : ListLoader.storeGroups(JsonUtil.fromJson(body, JsonObject.class), true, true)) {
            LoadItem item = items.get(group.getId());
            if (item != null) {
                item.group = group;
            }
        }
        listener.onComplete(0, "groups loaded", items);
    }

    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
        listener.onComplete(code, message, items);
    }
}
