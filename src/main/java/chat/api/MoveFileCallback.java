/*
 * Runs after a request that used an uploaded media id. On success it moves the local file to the
 * path resolved for that id, then always forwards the original code and description to the wrapped
 * callback.
 */
package chat.api;

import java.io.File;
import java.io.IOException;

import app.chat.client.core.request.FileUtils;
import app.request.Logger;
import app.request.MessageHelper;
import sdk.im.android.common.ResultCallback;

final class MoveFileCallback extends ResultCallback {
    private static final String TAG = "MoveFileCallback";

    final File file;
    final String mediaId;
    final ResultCallback callback;

    MoveFileCallback(File file, String mediaId, ResultCallback callback) {
        this.file = file;
        this.mediaId = mediaId;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, String desc) {
        if (code == 0) {
            String path = FileUtils.resolvePath(this.mediaId);
            // When no path can be resolved for the media id, the file is left where it is and
            // success is still reported.
            if (path != null) {
                try {
                    FileUtils.move(this.file, new File(path));
                } catch (IOException e) {
                    // A failed move is only logged. The callback still receives the request's
                    // success code, because the server-side change has already happened.
                    Logger.error(TAG, "cannot keep the avatar file", e);
                }
            }
        }
        MessageHelper.dispatchCallback(this.callback, code, desc);
    }
}
