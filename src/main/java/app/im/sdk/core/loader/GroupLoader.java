/*
 * Loads the list named "blacklist" and rebuilds the flag in MessageCache. Every flag is reset
 * first and then set for the ids of users in the answer, so any user absent from the answer ends
 * up unflagged.
 */
package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import app.messaging.sdk.api.ResultCallback;
import sdk.im.android.client.task.BlockedUsersTask;

public class GroupLoader extends ListLoader {
    public GroupLoader(ResultCallback callback, boolean sync) {
        super("blacklist", callback, sync);
    }

    @Override
    void apply(JsonObject answer) {
        MessageCache.getInstance().resetAllFlags();
        MessageCache.getInstance().setFlagForAll(ids(BlockedUsersTask.users(answer)), true);
    }
}
