/*
 * Unpacks the generic result into an int status. The first parameter is taken as an Integer, and
 * -1 is used when it is missing or null, the same value AppConfig uses for an unknown status.
 */
package sdk.im.android.client.api.callback;

import app.messaging.sdk.api.ResultCallback;

public abstract class UserStatusCallback extends ResultCallback {
    @Override
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc, params.length > 0 && params[0] != null ? ((Integer) params[0]).intValue() : -1);
    }

    public abstract void onResult(int code, String desc, int status);
}
