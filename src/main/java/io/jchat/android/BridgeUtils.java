/*
 * Thin helpers for the bridge layer: one saves a bitmap to a path through BitmapSaver, the other
 * reports an error code and text to a callback through MessageHelper.
 */
package io.jchat.android;

import android.graphics.Bitmap;

import app.messaging.sdk.api.ResultCallback;
import app.request.BitmapSaver;
import app.request.MessageHelper;

import java.io.File;

final class BridgeUtils {

    String storeBitmapToFile(Bitmap bitmap, String path, String packageName) {
        return BitmapSaver.save(bitmap, new File(path), packageName);
    }

    void handleError(ResultCallback target, int code, String desc) {
        MessageHelper.dispatchCallback(target, code, desc);
    }
}
