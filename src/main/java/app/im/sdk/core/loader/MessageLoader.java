/*
 * List loader keyed "nodisturb": on each answer it clears every muted flag in MessageCache, then
 * mutes the users listed in the answer, then stores the groups.
 */
package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import sdk.im.android.client.task.BlockedUsersTask;

public class MessageLoader extends ListLoader {
    public MessageLoader(boolean sync) {
        super("nodisturb", null, sync);
    }

    @Override
    void apply(JsonObject answer) {
        // Clearing first means users missing from this answer end up unmuted instead of keeping an
        // older flag.
        MessageCache.getInstance().resetAllMuted();
        MessageCache.getInstance().setMutedForAll(ids(BlockedUsersTask.users(answer)), true);
        storeGroups(answer, true, false);
    }
}
