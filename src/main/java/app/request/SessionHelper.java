/*
 * Gives the current time as the server time that MessageHelper reports.
 */
package app.request;

public final class SessionHelper {
    public static long current() {
        return MessageHelper.getServerTime();
    }
}
