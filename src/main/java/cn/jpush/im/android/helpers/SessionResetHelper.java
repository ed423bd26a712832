package cn.jpush.im.android.helpers;

import cn.jpush.im.android.helpers.account.ConversationLoader;
import sdk.im.android.client.AppConfig;

/**
 * Ends the local session when the server ends it: the offline pull is stopped and nobody is signed in any more.
 */
public final class SessionResetHelper {

    private SessionResetHelper() {
    }

    public static void reset() {
        ConversationLoader.getInstance().reset();
        AppConfig.clearSession();
    }
}
