package chat.sdk.im.client.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.request.MessageHelper;
import chat.sdk.im.client.api.callback.BitmapCallback;
import sdk.im.android.client.task.MediaTask;

/** A request for a media file (an image or an avatar), fetched as a bitmap and stored under a name of its own. */
public class ConversationBase {
    private final String mediaId;

    public ConversationBase(String mediaId) {
        this.mediaId = mediaId;
    }

    /** The stored file's name: the media id with every character unfit for a file name replaced, as PNG. */
    public String generateFileName() {
        return mediaId.replaceAll("[^A-Za-z0-9._-]", "_") + ".png";
    }

    /**
     * Fetches the file from the server (GET media/{mediaId}) in the background; the callback gets it as a bitmap,
     * the server's error, or 871301 when the file is no image.
     */
    public void fetchBitmap(BitmapCallback callback) {
        new MediaTask(mediaId, callback, false) {
            @Override
            protected void onContent(byte[] content) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                if (bitmap == null) {
                    MessageHelper.dispatchCallback(callback, 871301, "not an image");
                } else {
                    MessageHelper.dispatchCallback(callback, 0, "fetched", bitmap);
                }
            }
        }.start();
    }
}
