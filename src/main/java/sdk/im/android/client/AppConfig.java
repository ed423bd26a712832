/*
 * Process-wide session state held in volatile static fields: identity, app credentials, the login
 * flag, the user status and a server clock reference. setSession and clearSession replace the
 * identity fields, setServerTime records a pair of clock readings, and the remaining accessors
 * read single values without locking.
 */
package sdk.im.android.client;

public final class AppConfig {
    private static volatile long userId;
    private static volatile String username;
    private static volatile String appKey;
    private static volatile String appSecret;
    private static volatile long cacheId;
    private static volatile boolean loggedIn;
    /**
     * -1 means no status is known; clearSession and resetUserStatus both return the status to it.
     */
    private static volatile int userStatus = -1;
    private static volatile long serverTimeBase;
    private static volatile long localTimeBase;

    public static void setSession(long userId, String username, String appKey, String appSecret, long cacheId) {
        AppConfig.userId = userId;
        AppConfig.username = username;
        AppConfig.appKey = appKey;
        AppConfig.appSecret = appSecret;
        AppConfig.cacheId = cacheId;
    }

    /**
     * Leaves loggedIn and the clock pair untouched; only identity and user status are cleared.
     */
    public static void clearSession() {
        setSession(0, null, null, null, 0);
        userStatus = -1;
    }

    public static void setLoggedIn(boolean connected) {
        loggedIn = connected;
    }

    /**
     * Stores the server time together with the local clock reading taken at the same moment.
     */
    public static void setServerTime(long serverTime) {
        serverTimeBase = serverTime;
        localTimeBase = System.currentTimeMillis();
    }

    public static long getUserId() {
        return userId;
    }

    public static String getUsername() {
        return username;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static long getCacheId() {
        return cacheId;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    // The core service met the server once: its clock is known.
    public static boolean isInitialized() {
        // A server time of 0 counts as never set, so setServerTime(0) keeps this false.
        return serverTimeBase != 0;
    }

    public static int getUserStatus() {
        return userStatus;
    }

    public static void setUserStatus(int status) {
        userStatus = status;
    }

    public static void resetUserStatus() {
        userStatus = -1;
    }

    public static long getServerTimeBase() {
        return serverTimeBase;
    }

    public static long getLocalTimeBase() {
        return localTimeBase;
    }

    public static int getMode() {
        return 0;
    }

    public static int getFlags() {
        return 0;
    }

    public static long getTimeout() {
        return 0;
    }

    public static void setEnabled(int state) {
    }

    public static void updateConversationSyncTime(long uid, long time) {
    }

    public static void updateGroupSyncTime(long uid, long time) {
    }
}
