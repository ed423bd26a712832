/*
 * Turns the untyped variable-argument result into a typed one: the first extra argument becomes
 * the value, or null when none is given.
 */
package chat.api.callback;

import app.messaging.sdk.api.ResultCallback;

public abstract class ValueCallback<T> extends ResultCallback {
    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(int code, String desc, Object... params) {
        // The cast to T is unchecked, so a wrong type is not caught here; it throws where the
        // subclass uses the value.
        onResult(code, desc, params.length > 0 ? (T) params[0] : null);
    }

    public abstract void onResult(int code, String desc, T value);
}
