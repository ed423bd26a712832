/*
 * Bundles the Android Context with a BridgeUtils instance created fresh for each ChatContext.
 */
package io.jchat.android;

import android.content.Context;

final class ChatContext {
    final Context mContext;
    final BridgeUtils mJMessageUtils;

    ChatContext(Context context) {
        this.mContext = context;
        this.mJMessageUtils = new BridgeUtils();
    }
}
