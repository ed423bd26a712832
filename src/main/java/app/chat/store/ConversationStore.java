package app.chat.store;

import android.text.TextUtils;

import app.cache.entry.CacheEntry;
import app.cache.loader.PageLoader;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import app.cache.store.TaskDao;
import app.proto.metrics.ContactRef;
import app.request.MessageHelper;
import chat.type.ChatType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.api.model.BaseMessage;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A conversation (single chat, group or chat room): its target, title, unread count and draft, and the factory of
 * its messages. Messages are kept in the conversation's message table (TaskDao); the latest one is also kept here.
 */
public class ConversationStore extends BaseMessage {
    private final ChatType type;
    private final String targetId;
    private final String appKey;
    private final String tableName;
    private String title;
    private String avatarPath;
    private String draft;
    private int unreadCount;
    private long lastTime;
    private int latestIndex;
    private Message latest;
    private DownloadRecord target;
    private boolean loading;
    private final Map<Long, Long> handledIds = new LinkedHashMap<>();

    /** The group of a group conversation once known (set by the group lookup, see EventCallback). */
    ConversationManager groupInfo;

    public ConversationStore(ChatType type, String targetId, String appKey, String title, long lastTime) {
        this.type = type;
        this.targetId = targetId;
        this.appKey = appKey;
        this.title = title;
        this.lastTime = lastTime;
        this.tableName = tableNameOf(type, targetId, appKey);
    }

    /** The name of the message table of a conversation. */
    private static String tableNameOf(ChatType type, String targetId, String appKey) {
        StringBuilder sb = new StringBuilder("messages_").append(type.name()).append('_');
        for (byte b : (targetId + "/" + appKey).getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The group lookup of the conversation failed: a later access tries again. */
    static void notifyFailure(ConversationStore store) {
        synchronized (store) {
            store.loading = false;
        }
    }

    public final String getTableName() {
        return tableName;
    }

    @Override
    public ChatType getChatType() {
        return type;
    }

    @Override
    public String getUuid() {
        return targetId;
    }

    @Override
    public String getOwnerName() {
        return appKey;
    }

    @Override
    public synchronized String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        Object info = getConversation();
        if (type == ChatType.single) {
            return ((DownloadRecord) info).getDisplayName();
        }
        if (type == ChatType.group) {
            return ((ConversationManager) info).getDisplayName();
        }
        return targetId;
    }

    @Override
    public synchronized int getCount() {
        return unreadCount;
    }

    public final synchronized long getLastTime() {
        return lastTime;
    }

    /**
     * The target: the user's record for a single chat (a record holding only name and app key while the user is
     * unknown), the group for a group (a group holding only its id while it is being looked up), null for a chat room.
     */
    @Override
    public synchronized Object getConversation() {
        if (type == ChatType.single) {
            if (target == null) {
                target = MessageCache.getInstance().loadByKeys(targetId, appKey);
            }
            if (target == null) {
                DownloadRecord unknown = new DownloadRecord();
                unknown.setUsername(targetId);
                unknown.setAppKey(appKey);
                return unknown;
            }
            return target;
        }
        if (type == ChatType.group) {
            long groupId = Long.parseLong(targetId);
            if (groupInfo == null) {
                groupInfo = GroupCache.getInstance().get(groupId);
            }
            if (groupInfo == null) {
                if (!loading) {
                    loading = true;
                    new PageLoader(groupId, new EventCallback(this), false).start();
                }
                ConversationManager unknown = new ConversationManager();
                unknown.setUserId(groupId);
                return unknown;
            }
            return groupInfo;
        }
        return null;
    }

    @Override
    public synchronized Message getCurrentMessage() {
        if (latest == null && latestIndex > 0) {
            latest = TaskDao.findTaskById(latestIndex, getConversation(), type, tableName);
        }
        return latest;
    }

    @Override
    public synchronized Message getMessageByMessageId(long serverId) {
        Message current = getCurrentMessage();
        if (current != null && current.getFileId() != null && current.getFileId() == serverId) {
            return current;
        }
        return TaskDao.findTaskByKey(serverId, getConversation(), type, tableName);
    }

    @Override
    public synchronized Message buildMessage(CacheEntry content) {
        String username = AppConfig.getUsername();
        DownloadRecord me = MessageCache.getInstance().loadById(AppConfig.getUserId());
        String senderName = me != null ? me.getDisplayName(false) : username;
        Message message = new Message(DeliveryMode.send, content, username, AppConfig.getAppKey(), senderName,
                targetId, appKey, null, type, null);
        message.setDirection(PushPriority.created);
        message.setTimestamp(MessageHelper.getServerTime());
        return add(message);
    }

    /**
     * A received message of this conversation (a notice or an event) with the given content, sender, creation time
     * and server id; stored and made the latest message.
     */
    public synchronized Message createMessage(CacheEntry content, String senderName, String senderId,
            String senderAppKey, long time, long serverId, String displayText) {
        Message message = new Message(DeliveryMode.receive, content, senderId, senderAppKey, senderName, targetId,
                appKey, TextUtils.isEmpty(displayText) ? null : displayText, type, null);
        message.setFileId(serverId);
        message.setTimestamp(time);
        message.setSentTime(time);
        message.setDirection(PushPriority.DOWNLOADED);
        return add(message);
    }

    private Message add(Message message) {
        message.setSource(getConversation());
        TaskDao.saveTask(message, tableName);
        latest = message;
        latestIndex = message.getMessageIndex();
        lastTime = message.getTimestamp();
        return message;
    }

    /** A received message stored in the message table is the latest message now; it counts as unread. */
    public synchronized void recordMessageIndex(long serverId, int messageIndex) {
        if (latest == null || latest.getMessageIndex() != messageIndex) {
            latest = null;
            latestIndex = messageIndex;
        }
        Message current = getCurrentMessage();
        lastTime = current != null ? current.getTimestamp() : MessageHelper.getServerTime();
        if (!isCurrent()) {
            unreadCount++;
        }
    }

    /** Whether the user is in this conversation (see MessageFacade's enter/leave conversation). */
    private boolean isCurrent() {
        String key = type == ChatType.single ? targetId + appKey : targetId;
        return key.equals(AppContext.currentKey);
    }

    public synchronized void clearUnread() {
        unreadCount = 0;
    }

    public final synchronized void setUnreadCount(int count) {
        unreadCount = count;
    }

    public synchronized void updateDraft(String draft) {
        this.draft = draft;
    }

    public final synchronized void setTitle(String title) {
        this.title = title;
    }

    public final synchronized void setAvatarPath(String path) {
        this.avatarPath = path;
    }

    /** The target user's record changed: read it again on the next access. */
    public final synchronized void refreshTarget() {
        target = null;
    }

    /** Makes the given message the latest one. */
    public final synchronized void setLatest(Message message) {
        latest = message;
        latestIndex = message.getMessageIndex();
        lastTime = message.getTimestamp();
    }

    /** Sets the status of a message of this conversation. */
    public synchronized void updateContentType(chat.model.Message message, PushPriority status) {
        ((Message) message).setDirection(status);
        TaskDao.updatePriorityState(tableName, message.getMessageIndex(), status);
    }

    /** The server took a message of this conversation: it has the server's id and time now, and the status SENT. */
    public synchronized void updateSent(Message message, long serverId, long time) {
        message.setFileId(serverId);
        message.setSentTime(time);
        TaskDao.updateLinkId(tableName, message.getMessageIndex(), serverId);
        updateContentType(message, PushPriority.SENT);
    }

    /** Replaces the content of a message of this conversation. */
    public synchronized void updateContent(chat.model.Message message, CacheEntry content) {
        ((Message) message).setContent(content);
        TaskDao.updateOptionState(tableName, message.getMessageIndex(), content);
    }

    /** Read receipts: the messages they name (by server id) have been read as of the receipt's version. */
    public synchronized void applyReceipts(Collection<ContactRef> receipts) {
        for (ContactRef receipt : receipts) {
            TaskDao.updateProgressIfGreater(tableName, receipt.getId(), 0, receipt.getVersion());
            if (latest != null && latest.getFileId() != null && latest.getFileId() == receipt.getId()
                    && receipt.getVersion() > latest.getStateTime()) {
                latest.setState(0);
                latest.setStateTime(receipt.getVersion());
            }
        }
    }

    /** Remembers a handled server message id with the time it was handled at (trimmed past 500 ids). */
    public synchronized void addMessageId(long messageId, long time) {
        handledIds.put(messageId, time);
        MessageHelper.trimToLimit(handledIds.keySet(), tableName);
    }
}
