package sdk.im.android.client;

import android.content.Context;

/** The library's context: the host application's context, once set up, and the global values shared by its parts. */
public final class AppContext {
    /** The application context the library was initialised with. */
    public static volatile Context context;
    /** Not null once the library is set up. */
    public static volatile AppContext instance;
    /** Base address of the server's HTTP interface. */
    public static volatile String baseUrl = "";
    public static volatile boolean debug;
    /** The conversation the user is in (its id, followed by its app key for a single chat), or "". */
    public static volatile String currentKey = "";
    private static volatile int state = -1;

    private AppContext() {
    }

    public static synchronized void setup(Context appContext, boolean debugMode) {
        context = appContext;
        debug = debugMode;
        instance = new AppContext();
    }

    /** The state of the connection to the server, as the channel last reported it; -1 before any report. */
    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /** A user record's status was written: the cached account status may be stale, so the next read asks again. */
    public static void refresh() {
        AppConfig.resetUserStatus();
    }
}
