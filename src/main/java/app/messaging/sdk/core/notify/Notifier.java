/*
 * Built from an Android Context but keeps no state.
 */
package app.messaging.sdk.core.notify;

import android.content.Context;

public final class Notifier {

    public Notifier(Context context) {
    }
}
