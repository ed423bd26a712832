/*
 * Sync task that fetches several groups one at a time. runRequest sends a GET for each item id,
 * parses the body into a ConversationManager, and stores the result both in the item and in
 * GroupCache. The listener receives the same items map on success and on error. Items filled
 * before a failure therefore still carry their group.
 */
package app.im.sdk.core.loader;

import java.util.Map;

import app.cache.loader.SyncTask;
import app.cache.store.GroupCache;
import app.chat.store.ConversationManager;
import app.notify.net.HttpResult;
import app.request.JsonUtil;

public class BatchLoader extends SyncTask {
    public interface Callback {
        void onComplete(int code, String message, Map<Long, LoadItem> items);
    }

    final Map<Long, LoadItem> items;
    final Callback listener;

    public BatchLoader(long userId, Map<Long, LoadItem> items, Callback listener, boolean sync) {
        super(null, sync);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        // A non-null result from the superclass ends the run early and is returned unchanged.
        HttpResult result = super.runRequest();
        if (result != null) {
            return result;
        }
        for (LoadItem item : items.values()) {
            result = send("GET", String.valueOf(item.id), null);
            // Stops at the first missing response or status code of 300 or more and returns it,
            // leaving the remaining items unfetched. An empty map returns null.
            if (result == null || result.code >= 300) {
                return result;
            }
            item.group = JsonUtil.fromJson(result.body, ConversationManager.class);
            GroupCache.getInstance().store(item.group, true, true);
        }
        return result;
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        listener.onComplete(0, "groups loaded", items);
    }

    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
        listener.onComplete(code, message, items);
    }
}
