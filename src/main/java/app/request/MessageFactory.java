package app.request;

import app.chat.store.Message;
import chat.type.DeliveryMode;

/** Rebuilds messages from the JSON the server sent them in. */
public final class MessageFactory {
    private MessageFactory() {
    }

    /** A stored message whose content type this version did not know: built again from its JSON. */
    public static Message create(String json, DeliveryMode direction, long time, long linkId, int version,
            long serverId, String appKey, boolean local) {
        throw new UnsupportedOperationException("builds a message from the server's message JSON");
    }
}
