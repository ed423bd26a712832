package io.jchat.android;

import android.content.Context;

import com.facebook.react.bridge.WritableMap;

import app.messaging.sdk.api.ResultCallback;
import chat.sdk.im.client.api.model.ConversationBase;

/**
 * The bridge module the React Native host calls: where the files it fetches for the script side go, and which
 * callback hears of a failed request.
 */
public final class ChatHandler {
    final ChatContext chatContext;
    /** The directory the request's files are saved in, ending with a separator. */
    final String savePath;
    final ResultCallback target;

    public ChatHandler(Context context, String savePath, ResultCallback target) {
        this.chatContext = new ChatContext(context);
        this.savePath = savePath;
        this.target = target;
    }

    /**
     * Fetches the media file of this id as a bitmap and saves it under savePath; its path goes into the result map
     * as "filePath", or the error to the target callback.
     */
    public void saveBitmap(String mediaId, WritableMap resultMap) {
        ConversationBase request = new ConversationBase(mediaId);
        request.fetchBitmap(new BitmapSaveCallback(this, request, resultMap));
    }
}
