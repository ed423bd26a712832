package chat.api;

import java.io.File;

import app.chat.client.core.request.transfer.upload.UploadListener;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.RequestHelper;
import sdk.im.android.common.ResultCallback;

final class DownloadCallback extends UploadListener {
    final File file;
    final String first;
    final String second;
    final int a;
    final int b;
    final ResultCallback callback;

    DownloadCallback(boolean active, File file, String first, String second, int a, int b, ResultCallback callback) {
        super(active);
        this.file = file;
        this.first = first;
        this.second = second;
        this.a = a;
        this.b = b;
        this.callback = callback;
    }

    @Override
    public final void onComplete(int code, String desc, String mediaId) {
        if (code != 0 || mediaId == null) {
            MessageHelper.dispatchCallback(this.callback, code, desc);
            return;
        }
        RequestHelper.downloadResource(this.first, this.second, this.a, this.b, mediaId,
                MessageHelper.getServerTime(), new MoveFileCallback(this.file, mediaId, this.callback));
    }
}
