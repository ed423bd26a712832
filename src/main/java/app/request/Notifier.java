/*
 * Caches the mapping between numeric user ids and (username, app key) pairs, answers lookups from
 * that cache, and asks the server through RequestChannel only for what is missing. Two concurrent
 * maps hold the mapping in both directions and are always written together by remember. Many
 * public methods are aliases. The username methods resolve an id and deliver it as a one-element
 * list to a Callback. The ListCallback methods deliver usernames in request order, and the
 * GetUserInfoListCallback methods deliver profile records. An empty app key always means the
 * current one from AppConfig.
 */
package app.request;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import app.chat.store.DownloadRecord;
import app.messaging.sdk.api.ResultCallback;
import cn.jpush.im.android.helpers.RequestChannel;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

public final class Notifier {
    /**
     * Maps an id to {username, appKey}: index 0 is the username and index 1 the app key.
     */
    private static final Map<Long, String[]> KEYS_BY_ID = new ConcurrentHashMap<>();
    /**
     * Reverse index keyed by username and app key joined with a newline; entries here are only
     * added or overwritten, never removed.
     */
    private static final Map<String, Long> IDS_BY_KEY = new ConcurrentHashMap<>();

    /**
     * onResult is final, so subclasses implement only onComplete; the first parameter, if any, is
     * handed over as the id list, and an empty parameter array gives null.
     */
    public abstract static class Callback extends ResultCallback {
        @Override
        @SuppressWarnings("unchecked")
        public final void onResult(int code, String desc, Object... params) {
            onComplete(code, desc, params.length > 0 ? (List<Long>) params[0] : null);
        }

        public abstract void onComplete(int code, String desc, List<Long> userIds);
    }

    /**
     * Same adaptation for username lists; subclasses implement the overload that takes
     * List<String>.
     */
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

    public static void notifyChanged(String username, String appKey, long userId) {
        // A zero id or empty username is ignored, so id 0 is never cached.
        if (userId != 0 && !TextUtils.isEmpty(username)) {
            remember(userId, username, appKeyOrCurrent(appKey));
        }
    }

    public static long toId(String username, String appKey) {
        if (TextUtils.isEmpty(username)) {
            return 0;
        }
        // 0 means the user is not known locally, not that the user does not exist.
        Long id = IDS_BY_KEY.get(indexKey(username, appKeyOrCurrent(appKey)));
        return id == null ? 0 : id;
    }

    public static long resolveId(String username, String appKey) {
        return toId(username, appKey);
    }

    public static String appKeyOf(Long userId) {
        String[] keys = keysOf(userId);
        // An unknown or zero id gives null.
        return keys == null ? null : keys[1];
    }

    public static String usernameOf(Long userId) {
        String[] keys = keysOf(userId);
        return keys == null ? null : keys[0];
    }

    public static void fetch(String username, String appKey, Callback callback) {
        lookUpId(username, appKey, callback);
    }

    public static void syncRoster(String username, String appKey, Callback callback) {
        lookUpId(username, appKey, callback);
    }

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
        // A cached id answers at once with code 0 and "ok", without a network call.
        long id = toId(username, appKey);
        if (id != 0) {
            MessageHelper.dispatchCallback(callback, 0, "ok", Collections.singletonList(id));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("username", username);
        request.addProperty("appKey", appKeyOrCurrent(appKey));
        // On success the id is cached before the callback runs, so a later toId for the same user
        // needs no request.
        RequestChannel.send("userId", request, (code, message, answer) -> {
            if (code != 0) {
                MessageHelper.dispatchCallback(callback, code, message);
                return;
            }
            long found = answer.get("userId").getAsLong();
            remember(found, username, appKeyOrCurrent(appKey));
            MessageHelper.dispatchCallback(callback, 0, message, Collections.singletonList(found));
        });
    }

    private static void lookUpNames(Collection<Long> userIds, ResultCallback callback) {
        // Only ids without a cached username are requested; e.g. for [1, 2, 3] with 2 cached, the
        // request asks for {1, 3}.
        Set<Long> missing = new HashSet<>();
        for (Long id : userIds) {
            if (usernameOf(id) == null) {
                missing.add(id);
            }
        }
        // Names are read after fetchUnknown has cached the answer, so the list keeps the caller's
        // order, length and duplicates, with null for any id the server did not return.
        fetchUnknown(missing, callback, users -> {
            List<String> names = new ArrayList<>();
            for (Long id : userIds) {
                names.add(usernameOf(id));
            }
            MessageHelper.dispatchCallback(callback, 0, "ok", names);
        });
    }

    private static void lookUpProfiles(Collection<Long> userIds, ResultCallback callback) {
        // Unlike lookUpNames, every id is requested whether cached or not, because only usernames
        // are cached; the set removes duplicates. The GetUserInfoListCallback gets the records as
        // a GroupInfo list, which compiles only because DownloadRecord is a GroupInfo subtype.
        fetchUnknown(new HashSet<>(userIds), callback,
                users -> MessageHelper.dispatchCallback(callback, 0, "ok", new ArrayList<GroupInfo>(users)));
    }

    private static void fetchUnknown(Set<Long> userIds, ResultCallback callback, Consumer<List<DownloadRecord>> then) {
        // With nothing to fetch, then runs at once on the caller's thread with an empty list and
        // no request is sent.
        if (userIds.isEmpty()) {
            then.accept(Collections.emptyList());
            return;
        }
        JsonObject request = new JsonObject();
        request.add("userIds", JsonUtil.toJsonTree(userIds));
        RequestChannel.send("users", request, (code, message, answer) -> {
            if (code != 0) {
                // On failure, then is skipped and the caller's callback gets the error code and
                // message directly.
                MessageHelper.dispatchCallback(callback, code, message);
                return;
            }
            List<DownloadRecord> users = new ArrayList<>();
            for (JsonElement user : answer.getAsJsonArray("users")) {
                DownloadRecord record = JsonUtil.fromJsonTree(user, DownloadRecord.class);
                // Each returned user is cached, with an empty record app key replaced by the
                // current one.
                remember(record.getId(), record.getUsername(), appKeyOrCurrent(record.getAppKey()));
                users.add(record);
            }
            then.accept(users);
        });
    }

    private static String[] keysOf(Long userId) {
        // The boxed id may be null, and 0 is treated as no user.
        if (userId == null || userId == 0) {
            return null;
        }
        return KEYS_BY_ID.get(userId);
    }

    /**
     * Both directions are written so that toId and usernameOf agree right afterwards.
     */
    private static void remember(long userId, String username, String appKey) {
        KEYS_BY_ID.put(userId, new String[]{username, appKey});
        IDS_BY_KEY.put(indexKey(username, appKey), userId);
    }

    private static String appKeyOrCurrent(String appKey) {
        return TextUtils.isEmpty(appKey) ? AppConfig.getAppKey() : appKey;
    }

    private static String indexKey(String username, String appKey) {
        // E.g. "bob" with app key "k1" gives "bob\nk1".
        return username + '\n' + appKey;
    }
}
