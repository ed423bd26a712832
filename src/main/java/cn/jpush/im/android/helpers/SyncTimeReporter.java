package cn.jpush.im.android.helpers;

/**
 * Tells the server up to which time the signed-in user's offline messages and receipts were pulled.
 */
public final class SyncTimeReporter {

    private SyncTimeReporter() {
    }

    public static void reportConversationSync(long syncTime, long serverTime) {
        throw new UnsupportedOperationException("report the message sync time to the server");
    }

    public static void reportGroupSync(long syncTime, long serverTime) {
        throw new UnsupportedOperationException("report the receipt sync time to the server");
    }
}
