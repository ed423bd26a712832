package sdk.im.client.core.loader;

import app.messaging.sdk.api.ResultCallback;

import java.util.List;

/**
 * Gets the offline messages a pull names for each conversation, and keeps count of the conversations of the pull
 * that are still to be done.
 */
public final class ConversationSyncListener {

    private static final ConversationSyncListener INSTANCE = new ConversationSyncListener();

    private long userId;

    private int remaining;

    public static ConversationSyncListener getInstance() {
        return INSTANCE;
    }

    private ConversationSyncListener() {
    }

    /**
     * Fetches the given messages of a conversation from the server and saves them; the callback is told when done.
     */
    public void fetchMessages(long userId, int remaining, String conversationKey, ResultCallback callback,
                              List<Long> messageIds) {
        updateRemaining(userId, remaining);
        throw new UnsupportedOperationException("fetch offline messages of a conversation from the server");
    }

    public synchronized void updateRemaining(long userId, int remaining) {
        this.userId = userId;
        this.remaining = remaining;
    }

    public synchronized void clear() {
        userId = 0L;
        remaining = 0;
    }
}
