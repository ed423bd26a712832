package sdk.im.android.client.util.transfer;

import java.io.File;

import app.chat.client.core.request.transfer.upload.UploadListener;

/** Uploads files (avatars, media) to the server, which keeps them by a media id. */
public final class FileTransfer {

    /** Uploads the file; the listener gets the media id the server gave it. */
    public static void upload(File file, String format, UploadListener listener) {
        throw new UnsupportedOperationException("uploads a file to the server");
    }
}
