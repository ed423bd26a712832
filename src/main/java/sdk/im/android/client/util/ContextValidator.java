package sdk.im.android.client.util;

import android.content.Context;

/** Checks the context the library is initialised with. */
public final class ContextValidator {
    private ContextValidator() {
    }

    /** True for a context of an installed application: the library keeps its database and files under it. */
    public static boolean isValid(Context context) {
        return context != null && context.getApplicationInfo() != null;
    }
}
