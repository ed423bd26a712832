/*
 * Immutable wrapper around the one MessageHeader that ContentLoader.loadFromRecord reads the
 * message JSON from.
 */
package app.proto.metrics;

public final class MessageQuery {

    private final MessageHeader header;

    public MessageQuery(MessageHeader header) {
        this.header = header;
    }

    public MessageHeader getHeader() {
        return header;
    }
}
