/*
 * Tells the server how far a sync has progressed by sending a "syncTime" request that carries a
 * pull kind, the sync time and the server time.
 */
package cn.jpush.im.android.helpers;

import com.google.gson.JsonObject;

public final class SyncTimeReporter {

    public static void reportConversationSync(long syncTime, long serverTime) {
        report("messages", syncTime, serverTime);
    }

    public static void reportGroupSync(long syncTime, long serverTime) {
        report("receipts", syncTime, serverTime);
    }

    private static void report(String pull, long syncTime, long serverTime) {
        JsonObject request = new JsonObject();
        request.addProperty("pull", pull);
        request.addProperty("syncTime", syncTime);
        request.addProperty("time", serverTime);
        // The cast picks which send overload receives the null, so no reply is observed.
        RequestChannel.send("syncTime", request, (app.messaging.sdk.api.ResultCallback) null);
    }
}
