/*
 * Read-only access to a conversation entry's MessageHeader, whose value ContentLoader parses as
 * message JSON.
 */
package app.proto.metrics;

public final class ChatDetails {

    private MessageHeader header;

    public MessageHeader getHeader() {
        return header;
    }
}
