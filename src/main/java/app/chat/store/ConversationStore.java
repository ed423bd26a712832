/*
 * Represents one conversation backed by its own SQLite message table. It derives the table name
 * from the chat type, target id and app key, and caches the latest message, last time and unread
 * count in memory. Messages that are built or received pass through add, which saves the row
 * through TaskDao and moves the latest pointer. Later status, content and receipt changes are
 * applied both to the Message object and to the table. Public methods synchronize on the instance,
 * and getConversation lazily loads the peer or group, starting a background load at most once
 * while it is pending.
 */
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

public class ConversationStore extends BaseMessage {
    private final ChatType type;
    private final String targetId;
    private final String appKey;
    private final String tableName;
    private String title;
    private int unreadCount;
    private long lastTime;
    /**
     * Row index of the latest message, which lets getCurrentMessage reload that message from the
     * table after latest has been cleared.
     */
    private int latestIndex;
    private Message latest;
    private DownloadRecord target;
    /**
     * Set while a group PageLoader is running, so getConversation starts only one load;
     * notifyFailure clears it.
     */
    private boolean loading;
    /**
     * Insertion-ordered map from handled message id to time, so its key set iterates oldest first.
     */
    private final Map<Long, Long> handledIds = new LinkedHashMap<>();

    /**
     * Group cached for group chats; it stays null until GroupCache returns an entry.
     */
    ConversationManager groupInfo;

    public ConversationStore(ChatType type, String targetId, String appKey, String title, long lastTime) {
        this.type = type;
        this.targetId = targetId;
        this.appKey = appKey;
        this.title = title;
        this.lastTime = lastTime;
        this.tableName = tableNameOf(type, targetId, appKey);
    }

    /**
     * Hex-encodes the UTF-8 bytes of targetId + "/" + appKey so that any characters produce a
     * valid identifier. For example, type single, target "ab" and key "c" give
     * messages_single_61622f63. %02x formats negative bytes as unsigned, so every byte always
     * yields exactly two digits.
     */
    private static String tableNameOf(ChatType type, String targetId, String appKey) {
        StringBuilder sb = new StringBuilder("messages_").append(type.name()).append('_');
        for (byte b : (targetId + "/" + appKey).getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Locks the same monitor as the synchronized methods. Clearing loading lets the next
     * getConversation call start the group load again.
     */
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
        // Reads from the table only when no message is cached and the stored index is positive; an
        // index of 0 means no latest row is known.
        if (latest == null && latestIndex > 0) {
            latest = TaskDao.findTaskById(latestIndex, getConversation(), type, tableName);
        }
        return latest;
    }

    @Override
    public synchronized Message getMessageByMessageId(long serverId) {
        Message current = getCurrentMessage();
        // getFileId is a boxed Long, so it is checked for null before it is unboxed for the
        // comparison with serverId.
        if (current != null && current.getFileId() != null && current.getFileId() == serverId) {
            return current;
        }
        return TaskDao.findTaskByKey(serverId, getConversation(), type, tableName);
    }

    @Override
    public synchronized Message buildMessage(CacheEntry content) {
        // The sender is named by the user's own record without its note, or by the username when
        // that record is missing. The message is stamped with server time and the created state,
        // then saved through add.
        String username = AppConfig.getUsername();
        DownloadRecord me = MessageCache.getInstance().loadById(AppConfig.getUserId());
        String senderName = me != null ? me.getDisplayName(false) : username;
        Message message = new Message(DeliveryMode.send, content, username, AppConfig.getAppKey(), senderName,
                targetId, appKey, null, type, null);
        message.setDirection(PushPriority.created);
        message.setTimestamp(MessageHelper.getServerTime());
        return add(message);
    }

    public synchronized Message createMessage(CacheEntry content, String senderName, String senderId,
            String senderAppKey, long time, long serverId, String displayText) {
        // An empty display text is stored as null. The server id, both times and the DOWNLOADED
        // state are set before add, so the saved row already carries them.
        Message message = new Message(DeliveryMode.receive, content, senderId, senderAppKey, senderName, targetId,
                appKey, TextUtils.isEmpty(displayText) ? null : displayText, type, null);
        message.setFileId(serverId);
        message.setTimestamp(time);
        message.setSentTime(time);
        message.setDirection(PushPriority.DOWNLOADED);
        return add(message);
    }

    /**
     * Attaches the conversation object before saving. latestIndex is read only after saveTask, so
     * it captures any index the save assigned, and lastTime takes the message's timestamp.
     */
    private Message add(Message message) {
        message.setSource(getConversation());
        TaskDao.saveTask(message, tableName);
        latest = message;
        latestIndex = message.getMessageIndex();
        lastTime = message.getTimestamp();
        return message;
    }

    /**
     * When messageIndex differs from the cached latest message, the cached object is dropped so
     * getCurrentMessage reloads that row. lastTime then takes the message's timestamp, or the
     * server time if the row cannot be loaded. The unread count grows only when this conversation
     * is not the one in AppContext.currentKey.
     */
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

    private boolean isCurrent() {
        // A single chat is keyed by targetId followed directly by appKey, while a group is keyed
        // by targetId alone. For example, target "ab" with key "c" gives "abc".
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
    }

    public final synchronized void setTitle(String title) {
        this.title = title;
    }

    public final synchronized void refreshTarget() {
        target = null;
    }

    /**
     * The message must be non-null. Unlike add, this method does not save the row.
     */
    public final synchronized void setLatest(Message message) {
        latest = message;
        latestIndex = message.getMessageIndex();
        lastTime = message.getTimestamp();
    }

    /**
     * Casts to this package's Message, so any other chat.model.Message subtype throws
     * ClassCastException. The in-memory state is changed before the table row.
     */
    public synchronized void updateContentType(chat.model.Message message, PushPriority status) {
        ((Message) message).setDirection(status);
        TaskDao.updatePriority(tableName, message.getMessageIndex(), status);
    }

    /**
     * Stores the server id and sent time, persists the link id, then marks the message SENT both
     * in memory and in the table through updateContentType.
     */
    public synchronized void updateSent(Message message, long serverId, long time) {
        message.setFileId(serverId);
        message.setSentTime(time);
        TaskDao.updateLinkId(tableName, message.getMessageIndex(), serverId);
        updateContentType(message, PushPriority.SENT);
    }

    public synchronized void updateContent(chat.model.Message message, CacheEntry content) {
        ((Message) message).setContent(content);
        TaskDao.updateContent(tableName, message.getMessageIndex(), content);
    }

    /**
     * Each receipt is passed to TaskDao.updateProgressIfGreater with state 0 and the receipt's
     * version. The cached latest message changes only when its server id matches and the receipt's
     * version is newer than its state time, so an older receipt never moves it back.
     */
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

    /**
     * The key set passed to trimToLimit is a live view of the map, so any key removed there also
     * removes that entry from handledIds.
     */
    public synchronized void addMessageId(long messageId, long time) {
        handledIds.put(messageId, time);
        MessageHelper.trimToLimit(handledIds.keySet(), tableName);
    }
}
