/*
 * Global holder for the application context. setup stores the Android Context and the debug flag
 * and creates a new instance on every call. state is a separate integer that starts at -1.
 */
package sdk.im.android.client;

import android.content.Context;

public final class AppContext {
    public static volatile Context context;
    public static volatile AppContext instance;
    public static volatile String baseUrl = "";
    public static volatile boolean debug;
    public static volatile String currentKey = "";
    private static volatile int state = -1;

    private AppContext() {
    }

    public static synchronized void setup(Context appContext, boolean debugMode) {
        context = appContext;
        debug = debugMode;
        instance = new AppContext();
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /**
     * Only the user status in AppConfig is reset; the context, debug flag and state stay as they
     * are.
     */
    public static void refresh() {
        AppConfig.resetUserStatus();
    }
}
