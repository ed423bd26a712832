package app.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.cache.store.MessageCache;
import app.chat.store.DownloadRecord;
import app.messaging.sdk.api.ResultCallback;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

/**
 * Finds users: a user's id from the username and app key, and the username and app key from the id. Known pairs
 * are kept in memory (RecordDao reports each stored user through notifyChanged) and else read from the user table;
 * users known neither way are looked up on the server. Lookups answer through MessageHelper.dispatchCallback.
 */
public final class Notifier {
    private static final Map<Long, String[]> KEYS_BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, Long> IDS_BY_KEY = new ConcurrentHashMap<>();

    private Notifier() {
    }

    /** Answered with the ids of the users looked up by username. */
    public abstract static class Callback extends ResultCallback {
        protected Callback() {
        }

        protected Callback(boolean active) {
            super(active);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onResult(int code, String desc, Object... params) {
            onComplete(code, desc, params.length > 0 ? (List<Long>) params[0] : null);
        }

        public abstract void onComplete(int code, String desc, List<Long> userIds);
    }

    /** Answered with the usernames of the users looked up by id. */
    public abstract static class ListCallback extends ResultCallback {
        protected ListCallback() {
        }

        protected ListCallback(boolean active) {
            super(active);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onResult(int code, String desc, Object... params) {
            onResult(code, desc, params.length > 0 ? (List<String>) params[0] : null);
        }

        public abstract void onResult(int code, String desc, List<String> usernames);
    }

    /** Takes note of a stored user's username and app key. */
    public static void notifyChanged(String username, String appKey, long userId) {
        if (userId != 0 && !TextUtils.isEmpty(username)) {
            remember(userId, username, appKeyOrCurrent(appKey));
        }
    }

    /** The id of the user of this username and app key (an empty app key is the current one), or 0. */
    public static long toId(String username, String appKey) {
        if (TextUtils.isEmpty(username)) {
            return 0;
        }
        String key = appKeyOrCurrent(appKey);
        Long id = IDS_BY_KEY.get(indexKey(username, key));
        if (id != null) {
            return id;
        }
        long found = MessageCache.findIdByKeys(username, key);
        if (found != 0) {
            remember(found, username, key);
        }
        return found;
    }

    public static long resolveId(String username, String appKey) {
        return toId(username, appKey);
    }

    /** The app key of the user of this id, or null when the user is unknown. */
    public static String keyOf(Long userId) {
        String[] keys = keysOf(userId);
        return keys == null ? null : keys[1];
    }

    public static String getTargetKey(Long userId) {
        return keyOf(userId);
    }

    public static String idToText(long userId) {
        return keyOf(userId);
    }

    /** The username of the user of this id, or null when the user is unknown. */
    public static String findDisplayName(Long userId) {
        String[] keys = keysOf(userId);
        return keys == null ? null : keys[0];
    }

    public static String idToString(long userId) {
        return findDisplayName(userId);
    }

    /** Looks up the id of the user of this username and app key. */
    public static void fetch(String username, String appKey, Callback callback) {
        lookUpId(username, appKey, callback);
    }

    public static void syncRoster(String username, String appKey, Callback callback) {
        lookUpId(username, appKey, callback);
    }

    /** Looks up the username of the user of this id. */
    public static void query(long userId, ListCallback callback) {
        lookUpNames(Collections.singletonList(userId), callback);
    }

    public static void requestSync(long userId, ListCallback callback) {
        lookUpNames(Collections.singletonList(userId), callback);
    }

    public static void fetchList(List<Long> userIds, ListCallback callback) {
        lookUpNames(userIds, callback);
    }

    public static void fetchMembers(Set<Long> userIds, ListCallback callback) {
        lookUpNames(userIds, callback);
    }

    public static void schedule(List<Long> userIds, ListCallback callback) {
        lookUpNames(userIds, callback);
    }

    /** Looks up the profile of the user of this id. */
    public static void fetch(long userId, GetUserInfoListCallback callback) {
        lookUpProfiles(Collections.singletonList(userId), callback);
    }

    public static void fetch(List<Long> userIds, GetUserInfoListCallback callback) {
        lookUpProfiles(userIds, callback);
    }

    public static void schedule(long userId, GetUserInfoListCallback callback) {
        lookUpProfiles(Collections.singletonList(userId), callback);
    }

    public static void schedule(Set<Long> userIds, GetUserInfoListCallback callback) {
        lookUpProfiles(userIds, callback);
    }

    public static void requestUserInfos(Set<Long> userIds, GetUserInfoListCallback callback) {
        lookUpProfiles(userIds, callback);
    }

    private static void lookUpId(String username, String appKey, ResultCallback callback) {
        long id = toId(username, appKey);
        if (id == 0) {
            throw new UnsupportedOperationException("looks up a user's id on the server");
        }
        MessageHelper.dispatchCallback(callback, 0, "ok", Collections.singletonList(id));
    }

    private static void lookUpNames(Collection<Long> userIds, ResultCallback callback) {
        List<String> names = new ArrayList<>();
        for (Long id : userIds) {
            String name = findDisplayName(id);
            if (name == null) {
                throw new UnsupportedOperationException("looks up users' names on the server");
            }
            names.add(name);
        }
        MessageHelper.dispatchCallback(callback, 0, "ok", names);
    }

    private static void lookUpProfiles(Collection<Long> userIds, ResultCallback callback) {
        Set<Long> missing = new HashSet<>(userIds);
        List<GroupInfo> users = new ArrayList<>();
        for (DownloadRecord user : MessageCache.getInstance().loadAll(missing)) {
            if (user != null && missing.remove(user.getId())) {
                users.add(user);
            }
        }
        if (!missing.isEmpty()) {
            throw new UnsupportedOperationException("looks up users' profiles on the server");
        }
        MessageHelper.dispatchCallback(callback, 0, "ok", users);
    }

    private static String[] keysOf(Long userId) {
        if (userId == null || userId == 0) {
            return null;
        }
        String[] keys = KEYS_BY_ID.get(userId);
        if (keys != null) {
            return keys;
        }
        keys = MessageCache.getTagsById(userId);
        if (keys == null || TextUtils.isEmpty(keys[0])) {
            return null;
        }
        remember(userId, keys[0], appKeyOrCurrent(keys[1]));
        return KEYS_BY_ID.get(userId);
    }

    private static void remember(long userId, String username, String appKey) {
        KEYS_BY_ID.put(userId, new String[]{username, appKey});
        IDS_BY_KEY.put(indexKey(username, appKey), userId);
    }

    private static String appKeyOrCurrent(String appKey) {
        return TextUtils.isEmpty(appKey) ? AppConfig.getAppKey() : appKey;
    }

    private static String indexKey(String username, String appKey) {
        return username + '\n' + appKey;
    }
}
