package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import app.messaging.sdk.api.ResultCallback;

/** Reloads the signed-in user's whole blacklist (relation sync kind 101): only the users on it are flagged. */
public class GroupLoader extends ListLoader {
    public GroupLoader(ResultCallback callback, boolean sync) {
        super("blacklist", callback, sync);
    }

    @Override
    void apply(JsonObject answer) {
        MessageCache.getInstance().resetAllFlags();
        MessageCache.getInstance().setFlagForAll(ids(users(answer)), true);
    }
}
