package app.proto.metrics;

/**
 * The message carried by a ConversationRequest.
 */
public final class ChatDetails {

    private final MessageHeader header;

    public ChatDetails(MessageHeader header) {
        this.header = header;
    }

    public MessageHeader getHeader() {
        return header;
    }
}
