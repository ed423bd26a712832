/*
 * Writes a Bitmap as a PNG file and returns its absolute path, or logs the reason and returns null
 * on any failure. The name-based overload puts the file in an im_thumbnails folder under the app's
 * private files directory and returns null if the bitmap, the name or AppContext.context is
 * missing. The file-based overload creates missing parent folders itself.
 */
package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import sdk.im.android.client.AppContext;

public final class BitmapSaver {
    private static final String TAG = "BitmapSaver";
    private static final String THUMBNAIL_FOLDER = "im_thumbnails";

    public static String save(Bitmap bitmap, String name) {
        Context context = AppContext.context;
        if (bitmap == null || name == null || context == null) {
            return null;
        }
        return save(bitmap, new File(new File(context.getFilesDir(), THUMBNAIL_FOLDER), name), TAG);
    }

    public static String save(Bitmap bitmap, File file, String tag) {
        File folder = file.getParentFile();
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; only a folder that is still missing counts as a failure.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            Logger.error(tag, "cannot create " + folder);
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100; a false return means encoding
            // failed even though the file opened.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Logger.error(tag, "cannot encode " + file);
                return null;
            }
        } catch (IOException e) {
            Logger.error(tag, "cannot write " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
