package sdk.im.client.core.proto.metrics.packet.response;

/**
 * A reply of the server to a sync request; its body is the reply message (MessageSyncResult, ReceiptSyncResult).
 */
public final class ProtoResponse {

    private final Object body;

    public ProtoResponse(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
