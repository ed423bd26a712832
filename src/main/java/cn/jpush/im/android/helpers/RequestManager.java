/*
 * Builds a small JSON request that describes one message and hands it to RequestChannel under the
 * "receipt" name. One eagerly created instance serves all callers.
 */
package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

import sdk.im.android.common.ResultCallback;

public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Packs type, targetId and msgId into a fresh JsonObject and returns at once; the outcome
     * arrives only through callback.
     */
    public void request(long targetId, int type, long messageId, ResultCallback callback) {
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        request.addProperty("targetId", targetId);
        request.addProperty("msgId", messageId);
        RequestChannel.send("receipt", request, callback);
    }
}
