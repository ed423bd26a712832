package app.chat.event;

import app.cache.callback.FileCallback;

/**
 * Listener a caller registers on a group (ConversationManager.registerListener) for the group's avatar file:
 * it receives the file once it is in the avatar cache.
 */
public abstract class MessageListener extends FileCallback {
    public MessageListener() {
    }

    public MessageListener(boolean active) {
        super(active);
    }
}
