/*
 * Adapts the generic ResultCallback to an upload callback. The final onResult passes the first
 * extra parameter, cast to String, as the media id, or null when no extra parameters arrived. A
 * first parameter that is not a String throws ClassCastException.
 */
package app.chat.client.core.request.transfer.upload;

import app.messaging.sdk.api.ResultCallback;

public abstract class UploadListener extends ResultCallback {
    public UploadListener() {
    }

    public UploadListener(boolean active) {
        super(active);
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        onComplete(code, desc, params.length > 0 ? (String) params[0] : null);
    }

    public abstract void onComplete(int code, String desc, String mediaId);
}
