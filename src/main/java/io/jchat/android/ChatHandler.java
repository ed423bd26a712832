/*
 * Fetches a media bitmap by id so it can be saved. saveBitmap creates a ConversationBase for the
 * media id and hands the fetch result to a BitmapSaveCallback. Because that callback receives this
 * handler, it can reach the save path, the result target and the context.
 */
package io.jchat.android;

import android.content.Context;

import com.facebook.react.bridge.WritableMap;

import app.messaging.sdk.api.ResultCallback;
import chat.sdk.im.client.api.model.ConversationBase;

public final class ChatHandler {
    final ChatContext chatContext;
    final String savePath;
    final ResultCallback target;

    public ChatHandler(Context context, String savePath, ResultCallback target) {
        this.chatContext = new ChatContext(context);
        this.savePath = savePath;
        this.target = target;
    }

    public void saveBitmap(String mediaId, WritableMap resultMap) {
        ConversationBase request = new ConversationBase(mediaId);
        request.fetchBitmap(new BitmapSaveCallback(this, request, resultMap));
    }
}
