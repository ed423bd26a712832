package app.proto.metrics;

/**
 * The message part of an incoming chat message push: the message as JSON.
 */
public final class MessageHeader {

    private final String value;

    public MessageHeader(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
