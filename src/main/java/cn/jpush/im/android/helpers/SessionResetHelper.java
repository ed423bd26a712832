/*
 * Clears login-scoped state: first the conversation loader, then the session identity and user
 * status held in AppConfig.
 */
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.helpers.account.ConversationLoader;
import sdk.im.android.client.AppConfig;

public final class SessionResetHelper {

    public static void reset() {
        ConversationLoader.getInstance().reset();
        AppConfig.clearSession();
    }
}
