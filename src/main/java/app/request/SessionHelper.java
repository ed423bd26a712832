package app.request;

/** Values of the current session that requests are stamped with. */
public final class SessionHelper {
    private SessionHelper() {
    }

    /** The server's current time, as every request is stamped with it. */
    public static long current() {
        return MessageHelper.getServerTime();
    }
}
