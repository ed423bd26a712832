/*
 * Immutable wrapper around one string, which ContentLoader reads as the message JSON.
 */
package app.proto.metrics;

public final class MessageHeader {

    private final String value;

    public MessageHeader(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
