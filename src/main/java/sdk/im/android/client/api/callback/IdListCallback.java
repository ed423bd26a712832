/*
 * Adapts the generic varargs result to a typed id list. The first parameter is cast to List<Long>,
 * or null is passed when there are no parameters.
 */
package sdk.im.android.client.api.callback;

import java.util.List;

import app.messaging.sdk.api.ResultCallback;

public abstract class IdListCallback extends ResultCallback {
    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(int code, String desc, Object... params) {
        // The cast is unchecked; a first parameter that is not a List fails with
        // ClassCastException.
        onResult(code, desc, params.length > 0 ? (List<Long>) params[0] : null);
    }

    public abstract void onResult(int code, String desc, List<Long> ids);
}
