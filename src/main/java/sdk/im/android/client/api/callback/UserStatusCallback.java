package sdk.im.android.client.api.callback;

import app.messaging.sdk.api.ResultCallback;

/** Callback of the account status query: the status value, or -1 on failure. */
public abstract class UserStatusCallback extends ResultCallback {
    public UserStatusCallback() {
    }

    public UserStatusCallback(boolean active) {
        super(active);
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc, params.length > 0 && params[0] != null ? ((Integer) params[0]).intValue() : -1);
    }

    public abstract void onResult(int code, String desc, int status);
}
