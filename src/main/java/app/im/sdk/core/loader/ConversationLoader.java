package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import app.messaging.sdk.api.ResultCallback;

/** Reloads the signed-in user's whole friend list (relation sync kind 100): the friends' profiles are kept. */
public class ConversationLoader extends ListLoader {
    public ConversationLoader(ResultCallback callback, boolean sync) {
        super("friends", callback, sync);
    }

    @Override
    void apply(JsonObject answer) {
        MessageCache.getInstance().saveAll(users(answer), true, true, true, true);
    }
}
