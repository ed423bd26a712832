/*
 * Wraps a media id. It can turn the id into a file name and fetch the item as a Bitmap through a
 * MediaTask subclass, whose content is decoded before the callback hears of it.
 */
package chat.sdk.im.client.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.request.MessageHelper;
import chat.sdk.im.client.api.callback.BitmapCallback;
import sdk.im.android.client.task.MediaTask;

public class ConversationBase {
    private final String mediaId;

    public ConversationBase(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Replaces every character outside letters, digits, dot, underscore and hyphen. For example,
     * "a/b c" becomes "a_b_c.png".
     */
    public String generateFileName() {
        return mediaId.replaceAll("[^A-Za-z0-9._-]", "_") + ".png";
    }

    public void fetchBitmap(BitmapCallback callback) {
        new MediaTask(mediaId, callback, false) {
            @Override
            protected void onContent(byte[] content) {
                // BitmapFactory returns null when the bytes cannot be decoded as an image, which
                // is the error branch below.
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
