package app.chat.client.core.request.transfer.upload;

import app.messaging.sdk.api.ResultCallback;

/** Callback of an upload: the media id the server gave the file, or null on failure. */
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
