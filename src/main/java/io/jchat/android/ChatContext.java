package io.jchat.android;

import android.content.Context;

/** What the bridge's handlers share: the host's context and the bridge's helpers. */
final class ChatContext {
    final Context mContext;
    final BridgeUtils mJMessageUtils;

    ChatContext(Context context) {
        this.mContext = context;
        this.mJMessageUtils = new BridgeUtils();
    }
}
