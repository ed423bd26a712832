package chat.api.callback;

import app.messaging.sdk.api.ResultCallback;

/** Callback that receives one value of type T (e.g. a list of members or of groups), or null on failure. */
public abstract class ValueCallback<T> extends ResultCallback {
    public ValueCallback() {
    }

    public ValueCallback(boolean active) {
        super(active);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc, params.length > 0 ? (T) params[0] : null);
    }

    public abstract void onResult(int code, String desc, T value);
}
