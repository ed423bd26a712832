package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import sdk.im.android.client.AppContext;

/** Saves thumbnails of outgoing images as files. */
public final class BitmapSaver {
    private static final String TAG = "BitmapSaver";
    private static final String THUMBNAIL_FOLDER = "im_thumbnails";

    private BitmapSaver() {
    }

    /** Saves the bitmap as a PNG file of this name in the app's files folder; its path, or null if it failed. */
    public static String save(Bitmap bitmap, String name) {
        Context context = AppContext.context;
        if (bitmap == null || name == null || context == null) {
            return null;
        }
        File folder = new File(context.getFilesDir(), THUMBNAIL_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Logger.error(TAG, "cannot create " + folder);
            return null;
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Logger.error(TAG, "cannot encode " + name);
                return null;
            }
        } catch (IOException e) {
            Logger.error(TAG, "cannot write " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
