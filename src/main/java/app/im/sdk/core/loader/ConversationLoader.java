/*
 * Loads the list named "friends" through ListLoader and saves every user in the answer to
 * MessageCache with all four flags passed as true.
 */
package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import app.messaging.sdk.api.ResultCallback;
import sdk.im.android.client.task.BlockedUsersTask;

public class ConversationLoader extends ListLoader {
    public ConversationLoader(ResultCallback callback, boolean sync) {
        super("friends", callback, sync);
    }

    @Override
    void apply(JsonObject answer) {
        MessageCache.getInstance().saveAll(BlockedUsersTask.users(answer), true, true, true, true);
    }
}
