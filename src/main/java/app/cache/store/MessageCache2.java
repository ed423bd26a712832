/*
 * In-memory registry of conversation stores, each keyed by chat type, target id and app key, with
 * one database table per store. The load methods only look stores up, the create methods build the
 * store and its table on first use, and delete removes both. The update methods change a store
 * only when it is present. listMessages returns stores newest first by last time.
 */
package app.cache.store;

import android.content.ContentValues;
import android.text.TextUtils;

import app.chat.store.ConversationStore;
import app.chat.store.Message;
import chat.type.ChatType;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageCache2 {
    private static MessageCache2 instance;

    /**
     * Insertion order is kept. listMessages re-sorts, but because the sort is stable, stores with
     * equal times stay in insertion order.
     */
    private final Map<String, ConversationStore> conversations = new LinkedHashMap<>();

    private MessageCache2() {
    }

    public static synchronized MessageCache2 getInstance() {
        if (instance == null) {
            instance = new MessageCache2();
        }
        return instance;
    }

    /**
     * Only single chats carry an app key. An empty or null key becomes the configured default, so
     * "" and the default key name the same single chat.
     */
    private static String appKeyOf(ChatType type, String appKey) {
        if (type != ChatType.single) {
            return "";
        }
        return TextUtils.isEmpty(appKey) ? AppConfig.getAppKey() : appKey;
    }

    /**
     * Example: group "42" gives "group/42/"; single "bob" with a null key gives "single/bob/"
     * followed by the default key.
     */
    private static String keyOf(ChatType type, String targetId, String appKey) {
        return type.name() + '/' + targetId + '/' + appKeyOf(type, appKey);
    }

    public synchronized ConversationStore loadMessage(ChatType type, String targetId, String appKey) {
        // A null type or target returns null instead of failing inside keyOf.
        if (type == null || targetId == null) {
            return null;
        }
        return conversations.get(keyOf(type, targetId, appKey));
    }

    /**
     * Group keys ignore the app key, so the empty string passed here has no effect on the lookup.
     */
    public ConversationStore loadMessageById(long groupId) {
        return loadMessage(ChatType.group, String.valueOf(groupId), "");
    }

    public ConversationStore loadDefaultMessage(String username, String appKey) {
        return loadMessage(ChatType.single, username, appKey);
    }

    public ConversationStore getMessageById(long groupId) {
        return createMessageWithTime(ChatType.group, String.valueOf(groupId), "", null, 0L);
    }

    public ConversationStore createDefaultMessage(String username, String appKey) {
        return createMessageWithTime(ChatType.single, username, appKey, null, 0L);
    }

    public synchronized ConversationStore createMessageWithTime(ChatType type, String targetId, String appKey,
            String title, long time) {
        String key = keyOf(type, targetId, appKey);
        ConversationStore store = conversations.get(key);
        if (store == null) {
            // An existing store is returned as it is, and the given title and time are ignored.
            store = new ConversationStore(type, targetId, appKeyOf(type, appKey), title, time);
            DatabaseFacade.execute(TableSchema.createSql(store.getTableName(), TableSchema.messageColumns()));
            conversations.put(key, store);
        }
        return store;
    }

    public synchronized boolean deleteMessage(ChatType type, String targetId, String appKey) {
        ConversationStore store = conversations.remove(keyOf(type, targetId, appKey));
        // An uncached conversation reports false, and its table is left untouched.
        if (store == null) {
            return false;
        }
        TaskDao.deleteTable(store.getTableName());
        return true;
    }

    public boolean deleteDefaultMessage(String username, String appKey) {
        return deleteMessage(ChatType.single, username, appKey);
    }

    public synchronized List<BaseMessage> listMessages(boolean all, ChatType type) {
        List<ConversationStore> list = new ArrayList<>();
        for (ConversationStore store : conversations.values()) {
            // all, or a null type, includes every store; otherwise only stores of the matching
            // chat type are kept.
            if (all || type == null || store.getChatType() == type) {
                list.add(store);
            }
        }
        Collections.sort(list, new Comparator<ConversationStore>() {
            @Override
            public int compare(ConversationStore a, ConversationStore b) {
                // The arguments are reversed to sort in descending order, latest last time first.
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
        return new ArrayList<BaseMessage>(list);
    }

    public void updateContent(ChatType type, String targetId, String appKey, long unreadCount) {
        ConversationStore store = loadMessage(type, targetId, appKey);
        if (store != null) {
            // The long count is cast to int, so values above Integer.MAX_VALUE wrap.
            store.setUnreadCount((int) unreadCount);
        }
    }

    public void updateContent(ChatType type, String targetId, String appKey, Message message) {
        ConversationStore store = loadMessage(type, targetId, appKey);
        if (store != null) {
            store.setLatest(message);
        }
    }

    public void updateTitle(ChatType type, String targetId, String appKey, String title) {
        ConversationStore store = loadMessage(type, targetId, appKey);
        if (store != null) {
            store.setTitle(title);
        }
    }

    public void updateSummary(ChatType type, String targetId, String appKey, String path) {
    }

    public void updateValues(String username, String appKey, ContentValues values) {
        ConversationStore store = loadDefaultMessage(username, appKey);
        // Only whether values is non-empty matters here; the store refreshes its target itself.
        if (store != null && values.size() > 0) {
            store.refreshTarget();
        }
    }

    public synchronized void clearCache() {
        conversations.clear();
    }

    public synchronized void resetUnreadCounts() {
        // Clears unread state on every cached store while keeping the stores.
        for (ConversationStore store : conversations.values()) {
            store.clearUnread();
        }
    }
}
