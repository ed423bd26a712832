package app.proto.metrics;

/**
 * A chat message pushed on its own (not in a conversation batch).
 */
public final class MessageQuery {

    private final MessageHeader header;

    public MessageQuery(MessageHeader header) {
        this.header = header;
    }

    public MessageHeader getHeader() {
        return header;
    }
}
