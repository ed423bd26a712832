/*
 * Abstract model of a conversation: chat type, title, uuid, owner name, a count, the underlying
 * conversation object, and ways to get its current message, find one by server id or build one
 * from a CacheEntry.
 */
package sdk.im.android.client.api.model;

import app.cache.entry.CacheEntry;
import chat.model.Message;
import chat.type.ChatType;

public abstract class BaseMessage {

    public abstract ChatType getChatType();

    public abstract String getTitle();

    public abstract String getUuid();

    public abstract String getOwnerName();

    public abstract int getCount();

    public abstract Object getConversation();

    public abstract Message getCurrentMessage();

    public abstract Message getMessageByMessageId(long serverId);

    public abstract Message buildMessage(CacheEntry content);
}
