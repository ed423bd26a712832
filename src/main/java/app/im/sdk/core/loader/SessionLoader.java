/*
 * List loader keyed "shielded" that hands its callback to ListLoader and, on an answer, only
 * stores the groups.
 */
package app.im.sdk.core.loader;

import com.google.gson.JsonObject;

import app.messaging.sdk.api.ResultCallback;

public class SessionLoader extends ListLoader {
    public SessionLoader(ResultCallback callback, boolean sync) {
        super("shielded", callback, sync);
    }

    @Override
    void apply(JsonObject answer) {
        storeGroups(answer, false, true);
    }
}
