/*
 * Treats a context as usable only when it is non-null and returns application info.
 */
package sdk.im.android.client.util;

import android.content.Context;

public final class ContextValidator {
    public static boolean isValid(Context context) {
        return context != null && context.getApplicationInfo() != null;
    }
}
