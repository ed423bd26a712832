package app.proto.metrics;

/**
 * A chat message pushed in a batch: the message and who sent it to whom.
 */
public final class ConversationRequest {

    public static final class RequestInfo {

        private final long senderId;

        private final long targetId;

        private final long messageId;

        public RequestInfo(long senderId, long targetId, long messageId) {
            this.senderId = senderId;
            this.targetId = targetId;
            this.messageId = messageId;
        }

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

    private final ChatDetails details;

    private final RequestInfo requestInfo;

    public ConversationRequest(ChatDetails details, RequestInfo requestInfo) {
        this.details = details;
        this.requestInfo = requestInfo;
    }

    public ChatDetails getDetails() {
        return details;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
