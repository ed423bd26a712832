/*
 * Process-wide in-memory cache of ConversationManager objects keyed by group id, kept in step with
 * PageStore's member rows. store keeps the first object seen for an id and afterwards copies newer
 * data into it, so references handed out earlier stay current. Member updates write to PageStore
 * first and then change the cached group if one exists.
 */
package app.cache.store;

import android.content.ContentValues;

import com.google.gson.JsonObject;

import app.chat.store.ConversationManager;
import app.chat.store.UserInfo;
import app.request.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupCache {
    private static GroupCache instance;

    /**
     * The synchronized wrapper guards single map calls. store and updateGroup also lock the
     * GroupCache instance around their read-then-change steps.
     */
    private final Map<Long, ConversationManager> groups = Collections.synchronizedMap(new HashMap<Long, ConversationManager>());

    private GroupCache() {
    }

    /**
     * Created lazily under the class lock, so all callers share one instance.
     */
    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    public void clearCache() {
        groups.clear();
    }

    public ConversationManager get(long groupId) {
        return groups.get(groupId);
    }

    public synchronized void store(ConversationManager group, boolean withNoDisturb, boolean withBlocked) {
        ConversationManager cached = groups.get(group.getId());
        if (cached == null) {
            groups.put(group.getId(), group);
            return;
        }
        cached.copyFrom(group, withNoDisturb, withBlocked);
        cached.setUsername(group.getDescription());
    }

    public synchronized void updateGroup(long groupId, ContentValues values) {
        ConversationManager cached = groups.get(groupId);
        if (cached == null) {
            return;
        }
        // Round-trips the group through JSON. Each ContentValues key overwrites the property of
        // the same name; for example, {"name":"x"} replaces only name. The rebuilt object's fields
        // are then copied back into the cached instance.
        JsonObject json = JsonUtil.toJsonTree(cached).getAsJsonObject();
        for (String key : values.keySet()) {
            json.add(key, JsonUtil.toJsonTree(values.get(key)));
        }
        cached.copyFrom(JsonUtil.fromJsonTree(json, ConversationManager.class), false, false);
    }

    public void updateUsers(long groupId, Map<Long, UserInfo> members) {
        // Old rows are deleted first, so a null members map leaves the group with no stored
        // members.
        PageStore.deletePage(groupId);
        if (members != null) {
            PageStore.savePages(groupId, members.values());
        }
        ConversationManager cached = groups.get(groupId);
        if (cached != null) {
            cached.replaceAll(members);
        }
    }

    public void insertGroupMembers(long groupId, Map<Long, UserInfo> members) {
        // members must be non-null here; rows are saved without deleting existing ones.
        PageStore.savePages(groupId, members.values());
        ConversationManager cached = groups.get(groupId);
        if (cached != null) {
            cached.addAll(members);
        }
    }

    public void updateMuted(long groupId, List<Long> memberIds, Boolean muted) {
        ConversationManager cached = groups.get(groupId);
        // With no cached group, nothing is persisted either, because the changed list is built
        // only from cached members.
        if (cached == null) {
            return;
        }
        List<UserInfo> changed = new ArrayList<>();
        for (Long memberId : memberIds) {
            UserInfo member = (UserInfo) cached.getConversation(memberId);
            if (member != null) {
                member.setStarred(muted);
                changed.add(member);
            }
        }
        PageStore.savePages(groupId, changed);
    }

    public void updateNickname(long groupId, Long memberId, String nickname) {
        // The nickname is persisted even when the group isn't cached.
        PageStore.updatePageField(groupId, memberId, nickname);
        ConversationManager cached = groups.get(groupId);
        if (cached != null) {
            cached.setDraftText(memberId, nickname);
        }
    }
}
