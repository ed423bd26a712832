/*
 * Follows an avatar upload by updating the user's "avatar" field to the new media id.
 * MoveFileCallback then keeps the local file under that id and reports the update's result. An
 * upload failure goes straight to the callback.
 */
package chat.api;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.chat.client.core.request.transfer.upload.UploadListener;
import app.request.MessageHelper;
import sdk.im.android.client.task.UserInfoUpdateTask;
import sdk.im.android.common.ResultCallback;

final class UploadCallback extends UploadListener {
    static final String AVATAR = "avatar";

    final long userId;
    final File file;
    final ResultCallback callback;

    UploadCallback(long userId, File file, ResultCallback callback) {
        this.userId = userId;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onComplete(int code, String desc, String mediaId) {
        // A code of 0 with no media id also stops here, and the callback receives that code 0.
        if (code != 0 || mediaId == null) {
            MessageHelper.dispatchCallback(this.callback, code, desc);
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put(AVATAR, mediaId);
        // The update task starts straight away. The callback is called only once the update
        // finishes, not once the upload does.
        new UserInfoUpdateTask(this.userId, values, false, new MoveFileCallback(this.file, mediaId, this.callback),
                false).start();
    }
}
