package sdk.im.android.client.api.model;

import app.cache.entry.CacheEntry;
import chat.model.Message;
import chat.type.ChatType;

/**
 * A conversation as the library hands it out (the name is historical: this is a conversation, not a message).
 * {@link app.chat.store.ConversationStore} is the implementation.
 */
public abstract class BaseMessage {

    public abstract ChatType getChatType();

    /** The title shown for the conversation. */
    public abstract String getTitle();

    /** The target: a user name, or a group or chat room id as text. */
    public abstract String getUuid();

    /** The app key of the target user ("" for groups and chat rooms). */
    public abstract String getOwnerName();

    /** The number of unread messages. */
    public abstract int getCount();

    /** The target's info: a {@link GroupInfo} user profile or a {@link GroupBase} group. */
    public abstract Object getConversation();

    /** The latest message, or null. */
    public abstract Message getCurrentMessage();

    /** The message with the given server id, or null. */
    public abstract Message getMessageByMessageId(long serverId);

    /** A new outgoing message of this conversation with the given content, stored and ready to send. */
    public abstract Message buildMessage(CacheEntry content);
}
