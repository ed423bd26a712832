/*
 * Saves a bitmap fetched for a conversation request. On status 0 it writes the bitmap to a file
 * under the owner's save path, named by the request, and stores the returned path under "filePath"
 * in the shared result map. Any other status goes to the owner's error handler.
 */
package io.jchat.android;

import android.graphics.Bitmap;

import com.facebook.react.bridge.WritableMap;

import chat.sdk.im.client.api.callback.BitmapCallback;
import chat.sdk.im.client.api.model.ConversationBase;

class BitmapSaveCallback extends BitmapCallback {
    final ChatHandler owner;
    final ConversationBase request;
    final WritableMap resultMap;

    BitmapSaveCallback(ChatHandler owner, ConversationBase request, WritableMap resultMap) {
        this.owner = owner;
        this.request = request;
        this.resultMap = resultMap;
    }

    @Override
    public void onResult(int status, String desc, Bitmap bitmap) {
        if (status == 0) {
            String fileUri = owner.savePath + request.generateFileName();
            String filePath = owner.chatContext.mJMessageUtils.storeBitmapToFile(bitmap, fileUri, owner.chatContext.mContext.getPackageName());
            // The map belongs to the caller, so the path is visible there once this runs; on
            // failure the key is never set.
            resultMap.putString("filePath", filePath);
        } else {
            owner.chatContext.mJMessageUtils.handleError(owner.target, status, desc);
        }
    }
}
