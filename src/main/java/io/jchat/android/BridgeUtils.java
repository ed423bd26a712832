package io.jchat.android;

import android.graphics.Bitmap;

import app.messaging.sdk.api.ResultCallback;
import app.request.Logger;
import app.request.MessageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The bridge's helpers for storing what a request fetched and for reporting a failed request. */
final class BridgeUtils {

    /**
     * Writes the bitmap as PNG to the path. Gives the file's absolute path, or null when it cannot be written; the
     * failure is logged under the host's package name.
     */
    String storeBitmapToFile(Bitmap bitmap, String path, String packageName) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Logger.error(packageName, "cannot create directory " + dir);
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Logger.error(packageName, "cannot encode bitmap for " + file);
                return null;
            }
        } catch (IOException e) {
            Logger.error(packageName, "cannot write " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Reports the failed request's code and description to its callback. */
    void handleError(ResultCallback target, int code, String desc) {
        MessageHelper.dispatchCallback(target, code, desc);
    }
}
