package io.jchat.android;

import app.messaging.sdk.api.ResultCallback;

/** A chat request from the React Native host: where its files go and which callback hears of a failure. */
final class ChatHandler {
    final ChatContext chatContext;
    /** The directory the request's files are saved in, ending with a separator. */
    final String savePath;
    final ResultCallback target;

    ChatHandler(ChatContext chatContext, String savePath, ResultCallback target) {
        this.chatContext = chatContext;
        this.savePath = savePath;
        this.target = target;
    }
}
