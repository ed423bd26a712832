package app.request;

import app.cache.entry.CacheEntry;
import app.chat.store.Message;
import chat.type.ContentType;
import chat.type.DeliveryMode;

/** Rebuilds messages from the JSON the server sent them in. */
public final class MessageFactory {
    private MessageFactory() {
    }

    /**
     * A message rebuilt from its JSON (the message JSON, see chat.model.Message) with the given direction, time in
     * ms and server id (linkId); appKey, when given, is the conversation's. A content type this version does not
     * know gives an UNSUPPORTED content.
     */
    public static Message create(String json, DeliveryMode direction, long time, long linkId, int version,
            long serverId, String appKey, boolean local) {
        Message message = JsonUtil.fromJson(json, Message.class);
        ContentType type;
        try {
            type = ContentType.valueOf(message.getStatusName());
        } catch (IllegalArgumentException e) {
            type = ContentType.UNSUPPORTED;
        }
        message.setContent(CacheEntry.fromJson(message.getMediaInfo(), type));
        message.setStatus(type);
        message.setChannel(direction);
        message.setTimestamp(time);
        message.setFileId(linkId);
        if (appKey != null) {
            message.setAppKey(appKey);
        }
        return message;
    }
}
