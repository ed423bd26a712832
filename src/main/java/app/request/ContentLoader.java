package app.request;

import app.chat.store.Message;
import app.proto.metrics.ContactRef;
import app.proto.metrics.ConversationRequest;
import app.proto.metrics.MessageQuery;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Turns the chat messages pushed by the server into messages of their conversations.
 */
public final class ContentLoader {

    private ContentLoader() {
    }

    /** a message pushed on its own */
    public static Message loadFromRecord(MessageQuery query, int status) {
        throw new UnsupportedOperationException("build a message from a pushed chat message (no wire format yet)");
    }

    /** a message pushed in a batch */
    public static Message loadFromEntry(ConversationRequest request, int flag) {
        throw new UnsupportedOperationException("build a message from a pushed chat message (no wire format yet)");
    }

    /**
     * Builds the messages of a pushed batch in the background.
     */
    public static Task<Collection<Message>> buildBatch(long token, final List<ConversationRequest> requests,
                                                      Map<Long, ContactRef> receipts, Collection<Long> offsets,
                                                      Collection<Long> skipped) {
        return Task.callInBackground(new Callable<Collection<Message>>() {
            @Override
            public Collection<Message> call() {
                List<Message> messages = new ArrayList<Message>();
                for (ConversationRequest request : requests) {
                    Message message = loadFromEntry(request, 0);
                    if (message != null) {
                        messages.add(message);
                    }
                }
                return messages;
            }
        });
    }
}
