package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;

/**
 * Reloads the signed-in user's whole no-disturb list, users and groups (relation sync kind 102): only the users on it
 * are muted, and the groups are kept with their no-disturb flag.
 */
public class MessageLoader extends ListLoader {
    public MessageLoader(boolean sync) {
        super("nodisturb", null, sync);
    }

    @Override
    void apply(JsonObject answer) {
        MessageCache.getInstance().resetAllMuted();
        MessageCache.getInstance().setMutedForAll(ids(users(answer)), true);
        storeGroups(answer, true, false);
    }
}
