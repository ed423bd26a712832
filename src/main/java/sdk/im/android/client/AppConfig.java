package sdk.im.android.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's settings and the values of the signed-in user's session: who is signed in, the keys the HTTP
 * requests are signed with, whether the channel to the server is up, and the server's clock.
 */
public final class AppConfig {
    private static volatile long userId;
    private static volatile String username;
    private static volatile String appKey;
    private static volatile String appSecret;
    private static volatile long cacheId;
    private static volatile boolean loggedIn;
    private static volatile int userStatus = -1;
    private static volatile int enabled;
    private static volatile long serverTimeBase;
    private static volatile long localTimeBase;
    private static final Map<Long, Long> conversationSyncTimes = new ConcurrentHashMap<>();
    private static final Map<Long, Long> groupSyncTimes = new ConcurrentHashMap<>();

    private AppConfig() {
    }

    /** Holds the signed-in user's values; a user id of 0 means nobody is signed in. */
    public static void setSession(long userId, String username, String appKey, String appSecret, long cacheId) {
        AppConfig.userId = userId;
        AppConfig.username = username;
        AppConfig.appKey = appKey;
        AppConfig.appSecret = appSecret;
        AppConfig.cacheId = cacheId;
    }

    public static void clearSession() {
        setSession(0, null, null, null, 0);
        userStatus = -1;
    }

    /** Whether the channel to the server is up. */
    public static void setLoggedIn(boolean connected) {
        loggedIn = connected;
    }

    /** Takes the server's time, so that getServerTimeBase and getLocalTimeBase give the server's clock. */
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

    /** Whether the core service has met the server once: the server's clock is known. */
    public static boolean isInitialized() {
        return serverTimeBase != 0;
    }

    public static int getUserStatus() {
        return userStatus;
    }

    public static void setUserStatus(int status) {
        userStatus = status;
    }

    /** Forgets the cached account status (-1: not known). */
    public static void resetUserStatus() {
        userStatus = -1;
    }

    public static long getServerTimeBase() {
        return serverTimeBase;
    }

    public static long getLocalTimeBase() {
        return localTimeBase;
    }

    /** Notification mode: 1 shows no notification at all. */
    public static int getMode() {
        return 0;
    }

    /** Notification flags: sound, vibration and lights bits; the top bit turns the app's notifications off. */
    public static int getFlags() {
        return 0;
    }

    /** How long a shown notification stays, in milliseconds; 0 keeps it. */
    public static long getTimeout() {
        return 0;
    }

    public static void setEnabled(int state) {
        enabled = state;
    }

    public static void updateConversationSyncTime(long uid, long time) {
        conversationSyncTimes.put(uid, time);
    }

    public static void updateGroupSyncTime(long uid, long time) {
        groupSyncTimes.put(uid, time);
    }
}
