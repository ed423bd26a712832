/*
 * Turns the untyped result into a Bitmap: the first extra argument is cast, or null is passed when
 * there is none.
 */
package chat.sdk.im.client.api.callback;

import android.graphics.Bitmap;

import app.messaging.sdk.api.ResultCallback;

public abstract class BitmapCallback extends ResultCallback {
    @Override
    public final void onResult(int code, String desc, Object... params) {
        // Unlike the generic ValueCallback, this cast is checked, so a first argument that is not
        // a Bitmap throws ClassCastException right here.
        onResult(code, desc, params.length > 0 ? (Bitmap) params[0] : null);
    }

    public abstract void onResult(int code, String desc, Bitmap bitmap);
}
