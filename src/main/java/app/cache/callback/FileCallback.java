/*
 * Adapts ResultCallback to file results. onResult is final and passes the first extra parameter,
 * cast to File, to onComplete, or null when no parameters were given.
 */
package app.cache.callback;

import java.io.File;

import app.messaging.sdk.api.ResultCallback;

public abstract class FileCallback extends ResultCallback {
    public FileCallback() {
    }

    public FileCallback(boolean active) {
        super(active);
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        onComplete(code, desc, params.length > 0 ? (File) params[0] : null);
    }

    public abstract void onComplete(int code, String desc, File file);
}
