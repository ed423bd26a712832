/*
 * Read-only view of one conversation request. It holds ChatDetails, whose header ContentLoader
 * turns into a Message, and a nested RequestInfo with the sender, target and message ids. Both
 * types expose only getters.
 */
package app.proto.metrics;

public final class ConversationRequest {

    public static final class RequestInfo {

        private long senderId;

        private long targetId;

        private long messageId;

        public long getSenderId() {
            return senderId;
        }

        public long getTargetId() {
            return targetId;
        }

        public long getMessageId() {
            return messageId;
        }
    }

    private ChatDetails details;

    private RequestInfo requestInfo;

    public ChatDetails getDetails() {
        return details;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
