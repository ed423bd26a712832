/*
 * Builds a Message from its JSON, then sets content type, media content, direction, timestamp and
 * file id, plus the app key when one is given.
 */
package app.request;

import app.cache.entry.CacheEntry;
import app.chat.store.Message;
import chat.type.ContentType;
import chat.type.DeliveryMode;

public final class MessageFactory {
    public static Message create(String json, DeliveryMode direction, long time, long linkId, int version,
            long serverId, String appKey, boolean local) {
        Message message = JsonUtil.fromJson(json, Message.class);
        ContentType type;
        try {
            // The status name selects the ContentType; a name with no matching constant falls back
            // to UNSUPPORTED instead of failing.
            type = ContentType.valueOf(message.getStatusName());
        } catch (IllegalArgumentException e) {
            type = ContentType.UNSUPPORTED;
        }
        // This must follow the type lookup because CacheEntry.fromJson needs the type to read the
        // media info.
        message.setContent(CacheEntry.fromJson(message.getMediaInfo(), type));
        message.setStatus(type);
        message.setChannel(direction);
        message.setTimestamp(time);
        message.setFileId(linkId);
        // A null app key keeps whatever the JSON set.
        if (appKey != null) {
            message.setAppKey(appKey);
        }
        return message;
    }
}
