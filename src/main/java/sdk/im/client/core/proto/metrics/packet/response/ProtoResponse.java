/*
 * Immutable wrapper around an untyped body; callers must cast getBody to the type they expect.
 */
package sdk.im.client.core.proto.metrics.packet.response;

public final class ProtoResponse {

    private final Object body;

    public ProtoResponse(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
