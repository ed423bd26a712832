/*
 * Follows an upload, runs the create-group request with the new media id as the group avatar, and
 * then hands the reply to MoveFileCallback. The callback receives only one result: either the
 * upload failure or the create-group outcome.
 */
package chat.api;

import java.io.File;

import app.chat.client.core.request.transfer.upload.UploadListener;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.RequestHelper;
import sdk.im.android.common.ResultCallback;

final class DownloadCallback extends UploadListener {
    final File file;
    final String name;
    final String description;
    final int flag;
    final int level;
    final ResultCallback callback;

    DownloadCallback(boolean active, File file, String name, String description, int flag, int level,
            ResultCallback callback) {
        super(active);
        this.file = file;
        this.name = name;
        this.description = description;
        this.flag = flag;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public final void onComplete(int code, String desc, String mediaId) {
        // A code of 0 with no media id also stops here, and the callback receives that code 0
        // unchanged.
        if (code != 0 || mediaId == null) {
            MessageHelper.dispatchCallback(this.callback, code, desc);
            return;
        }
        // The server time is read when the upload completes, not when this object is built.
        RequestHelper.createGroup(this.name, this.description, this.flag, this.level, mediaId,
                MessageHelper.getServerTime(), new MoveFileCallback(this.file, mediaId, this.callback));
    }
}
