/*
 * Shared helpers for the messaging client, used to guard API calls and deliver results. The
 * precondition checks test, in a fixed order, that the SDK instance exists, that config is
 * initialized, that a user is signed in and that arguments are present; a failure is reported
 * through the callback with a numeric code. Results go through dispatchCallbackMode, which runs
 * the callback directly or queues it as a Task on the priority or default executor, chosen by
 * isActive(). Progress and completion notices are looked up in CallbackRegistry, and completion
 * also deregisters the callbacks and untracks the send. The file also provides group and user
 * display-name lookups, a server-clock estimate and sort comparators, and every log line uses
 * strings[1] as its tag.
 */
package app.request;

import android.text.TextUtils;

import app.chat.store.ConversationManager;
import app.chat.store.DownloadRecord;
import app.chat.store.UserInfo;
import app.messaging.sdk.core.notify.Notifier;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import app.cache.store.MessageIdDao;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.executor.Task;
import chat.api.listener.ProgressListener;
import chat.type.ChatType;
import chat.model.Message;
import app.chat.client.core.base.model.SyncStatus;
import app.messaging.sdk.api.ResultCallback;
import cn.jpush.im.android.helpers.SendingTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MessageHelper {
    /**
     * Built only by the static block. Index 1 is the log tag for every call, and the other entries
     * are message text and key prefixes.
     */
    private static final String[] strings;
    /**
     * Created lazily by getInstance under the class lock and reused after that.
     */
    private static Notifier instance;

    // Builds the string table by XOR-decoding each entry.
    static {
        // There are twenty-one slots, one for each pass, as state goes from -1 up to 19.
        String[] table = new String[21];
        String s = "";
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean stepping = true;
            while (true) {
                char c;
                int at;
                if (stepping) {
                    if (length <= pos) {
                        break;
                    }
                    at = pos;
                    stepping = false;
                } else {
                    at = 0;
                }
                c = chars[at];
                // Uses the same index-modulo-5 key cycle as InputValidator, but with its own five
                // key values.
                switch (at % 5) {
                    case 0:
                        pos = 100;
                        break;
                    case 1:
                        pos = 32;
                        break;
                    case 2:
                        pos = 65;
                        break;
                    case 3:
                        pos = 2;
                        break;
                    default:
                        pos = 99;
                        break;
                }
                chars[at] = (char) (c ^ pos);
                at++;
                if (length == 0) {
                    pos = at;
                } else {
                    pos = at;
                    stepping = true;
                }
            }
            s = new String(chars).intern();
            switch (state) {
                case -1:
                    state = 0;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 0:
                    state = 1;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 1:
                    state = 2;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 2:
                    state = 3;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 3:
                    state = 4;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 4:
                    state = 5;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 5:
                    state = 6;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 6:
                    state = 7;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 7:
                    state = 8;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 8:
                    state = 9;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 9:
                    state = 10;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 10:
                    state = 11;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 11:
                    state = 12;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 12:
                    state = 13;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 13:
                    state = 14;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 14:
                    state = 15;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 15:
                    state = 16;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 16:
                    state = 17;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 17:
                    state = 18;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 18:
                    state = 19;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 19:
                    // The twenty-first entry is stored here, and the only exit from the loop
                    // publishes the table.
                    table[index] = s;
                    strings = table;
                    break decode;
                default:
                    state = 0;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
            }
        }
    }

    /**
     * The synchronized static method already holds the MessageHelper.class monitor, so the inner
     * block re-enters it. The Notifier is built once from AppContext.context.
     */
    public static synchronized Notifier getInstance() {
        Notifier notifier;
        synchronized (MessageHelper.class) {
            if (instance == null) {
                instance = new Notifier(AppContext.context);
            }
            notifier = instance;
        }
        return notifier;
    }

    /**
     * When the group is cached and ids are given, each member's group-level display name is
     * preferred, with the user cache as the fallback. Members found in neither are skipped, so the
     * list can be shorter than memberIds and its positions may not line up with it. When the group
     * is not cached, or the ids are null, the bulk path is used.
     */
    public static List<String> getDisplayNames(long groupId, List<Long> memberIds) {
        ConversationManager group = GroupCache.getInstance().get(groupId);
        List<String> names = new ArrayList();
        if (memberIds == null || group == null) {
            names = getUserDisplayNames(memberIds);
        } else {
            for (Long uid : memberIds) {
                long userId = uid.longValue();
                SyncStatus info = group.getConversation(userId);
                if (info != null) {
                    names.add(info.getDisplayName());
                } else {
                    DownloadRecord user = MessageCache.getInstance().loadById(userId);
                    if (user != null) {
                        names.add(user.getDisplayName(true));
                    }
                }
            }
        }
        return names;
    }

    /**
     * Null ids give an empty list. Otherwise names come in the order that loadAll returns users.
     */
    private static List<String> getUserDisplayNames(List<Long> memberIds) {
        List<String> names = new ArrayList();
        if (memberIds != null) {
            for (DownloadRecord user : MessageCache.getInstance().loadAll(memberIds)) {
                names.add(user.getDisplayName(true));
            }
        }
        return names;
    }

    /**
     * Always goes through an executor, never on the calling thread.
     */
    public static void dispatchCallback(ResultCallback callback, int code, String desc, Object... params) {
        dispatchCallbackMode(false, callback, code, desc, params);
    }

    /**
     * Queues one ProgressTask per listener registered for this target, app key and message index.
     * Active listeners get the priority executor. When no listeners are registered, nothing
     * happens.
     */
    public static void notifyProgress(String targetId, String appKey, int messageIndex, double progress) {
        Collection<ProgressListener> listeners = CallbackRegistry.getListeners(targetId, appKey, messageIndex);
        if (listeners != null) {
            for (ProgressListener progressListener : listeners) {
                Executor executor;
                if (progressListener.isActive()) {
                    executor = Task.PRIORITY_EXECUTOR;
                } else {
                    executor = Task.DEFAULT_EXECUTOR;
                }
                Task.execute(new ProgressTask(progressListener, progress), executor);
            }
        }
    }

    /**
     * Each registered callback receives the response code and content with no extra params.
     * Removal and untracking run even when no callbacks are registered, so the entry is always
     * cleared.
     */
    public static void notifyAndRemove(String targetId, String appKey, ChatType convType, int messageIndex, int responseCode, String notifyContent) {
        Collection<ResultCallback> resultCallbacks = CallbackRegistry.getCallbacks(targetId, appKey, messageIndex);
        if (resultCallbacks != null) {
            for (ResultCallback resultCallback : resultCallbacks) {
                dispatchCallback(resultCallback, responseCode, notifyContent);
            }
        }
        CallbackRegistry.removeCallbacks(targetId, appKey, messageIndex);
        SendingTracker.untrack(targetId, appKey, convType, messageIndex);
    }

    // Shrinks an oversized id set and clears the store entry for its key.
    public static void trimToLimit(Set<Long> ids, String key) {
        // Trimming only happens above 500 ids. It keeps the elements from position 300 onward in
        // the set's iteration order: with 520 ids, subList(300, 520) keeps 220. The store entry is
        // deleted only when the key starts with strings[12] or strings[15].
        if (500 < ids.size()) {
            Logger.debug(strings[1], strings[14]+ ids.size());
            List<Long> list = new ArrayList(ids);
            ids.retainAll(list.subList(300, list.size()));
            if (key.startsWith(strings[12])) {
                MessageIdDao.deleteByKey(key);
            } else if (key.startsWith(strings[15])) {
                MessageIdDao.deleteByKey(key);
            }
            Logger.debug(strings[1],strings[13] + ids.size());
        }
    }

    /**
     * With inCallerThread set, the callback runs synchronously and any exception it throws is
     * logged. Otherwise the priority executor is chosen for active callbacks. A null callback is
     * only logged.
     */
    public static void dispatchCallbackMode(boolean inCallerThread, ResultCallback callback, int code, String desc, Object... params) {
        if (callback != null) {
            if (inCallerThread) {
                invokeCallback(callback, code, desc, params);
            } else {
                Executor executor = callback.isActive() ? Task.PRIORITY_EXECUTOR : Task.DEFAULT_EXECUTOR;
                Task.execute(new CallbackTask(callback, code, desc, params), executor);
            }
        } else {
            Logger.debug(strings[1], strings[6]);
        }
    }

    /**
     * A user id of 0 means no one is signed in. The api name is put at the start of the warning.
     */
    public static boolean checkSignedIn(String api) {
        boolean ready = true;
        if (0 == AppConfig.getUserId()) {
            Logger.warn(strings[1], api + strings[3]);
            ready = false;
        }
        return ready;
    }

    /**
     * Checks run in this order: SDK instance (871308), then initialization (871310), then sign-in
     * (871300). The first failure sends its code to the callback and returns false.
     */
    public static boolean checkPreconditions(String api, ResultCallback callback) {
        if (!checkSdkReady(api)) {
            dispatchCallback(callback, 871308, strings[4]);
            return false;
        } else if (!AppConfig.isInitialized()) {
            dispatchCallback(callback, 871310, strings[16]);
            return false;
        } else if (checkSignedIn(api)) {
            return true;
        } else {
            dispatchCallback(callback, 871300, strings[5]);
            return false;
        }
    }

    /**
     * The loop runs once and looks only at params[0]. Null fails. A Collection must also pass
     * checkCollectionsSize, and any other non-null value passes.
     */
    public static boolean checkNotNullParams(String api, Object... params) {
        for (int i = 0; i <= 0; i++) {
            if (params[0] != null) {
                if (params[0] instanceof Collection) {
                    Collection[] collections = new Collection[1];
                    collections[0] = (Collection) params[0];
                    if (!checkCollectionsSize(api, collections)) {
                        return false;
                    }
                }
            } else {
                Logger.warn(strings[1], api + strings[19]);
                return false;
            }
        }
        return true;
    }

    /**
     * Every string must be non-null and not blank after trimming. The warning names the index of
     * the first bad one. Passing no strings at all also fails.
     */
    public static boolean checkNotEmptyStrings(String api, String... params) {
        if (params.length > 0) {
            for (int i = 0; i <= params.length - 1; i++) {
                if (TextUtils.isEmpty(params[i]) || TextUtils.isEmpty(params[i].trim())) {
                    Logger.warn(strings[1], api + strings[7] + i + strings[9]);
                    return false;
                }
            }
            return true;
        }
        Logger.warn(strings[1], api + strings[8]);
        return false;
    }

    /**
     * Only collects[0] is checked: it must be non-empty and hold at most 500 items. 500 passes and
     * 501 fails.
     */
    private static boolean checkCollectionsSize(String api, Collection... collects) {
        for (int i = 0; i <= 0; i++) {
            if (collects[0].isEmpty()) {
                Logger.warn(strings[1], api + strings[17]);
                return false;
            } else if (500 < collects[0].size()) {
                Logger.warn(strings[1], api + strings[18]);
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same reentrant class lock as getInstance, so it also waits while the Notifier is
     * being created.
     */
    public static synchronized long getServerTime() {
        long now;
        synchronized (MessageHelper.class) {
            now = currentServerTime();
            Logger.debug(strings[1], strings[20] + now);
        }
        return now;
    }

    /**
     * A null AppContext.instance means the SDK has not been set up.
     */
    public static boolean checkSdkReady(String api) {
        boolean ready = true;
        if (AppContext.instance == null) {
            Logger.warn(strings[1], api + strings[2]);
            ready = false;
        }
        return ready;
    }

    /**
     * Same as checkPreconditions, but without the initialization check, so only codes 871308 and
     * 871300 are possible.
     */
    public static boolean checkSessionPreconditions(String api, ResultCallback callback) {
        if (!checkSdkReady(api)) {
            dispatchCallback(callback, 871308, strings[4]);
            return false;
        } else if (checkSignedIn(api)) {
            return true;
        } else {
            dispatchCallback(callback, 871300, strings[5]);
            return false;
        }
    }

    /**
     * Adds the local time elapsed since the recorded local base to the recorded server base. With
     * a server base of 1,000,000, a local base of 400,000 and a current time of 400,250, the
     * result is 1,000,250.
     */
    public static long currentServerTime() {
        long time;
        long serverTimeBase = AppConfig.getServerTimeBase();
        long localTimeBase = AppConfig.getLocalTimeBase();
        Logger.debug(strings[1], strings[11]+ serverTimeBase + strings[10]+ localTimeBase);
        time = serverTimeBase + (System.currentTimeMillis() - localTimeBase);
        return time;
    }

    /**
     * Catches exceptions from the callback so they do not reach the executor thread or the
     * synchronous caller. They are logged instead.
     */
    private static void invokeCallback(ResultCallback callback, int code, String desc, Object... params) {
        try {
            callback.onResult(code, desc, params);
        } catch (Exception e) {
            Logger.error(strings[1],strings[0]+ e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sorts Long values in ascending order, using explicit comparisons so no subtraction can
     * overflow. Elements that are not Long values throw ClassCastException.
     */
    public static final class LongComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Long first = (Long) o1;
            Long second = (Long) o2;
            if (first.longValue() > second.longValue()) {
                return 1;
            }
            return first.longValue() < second.longValue() ? -1 : 0;
        }
    }

    /**
     * Orders messages by ascending timestamp. Equal timestamps compare as 0.
     */
    public static final class ItemComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Message message = (Message) o1;
            Message otherMessage = (Message) o2;
            if (message.getTimestamp() > otherMessage.getTimestamp()) {
                return 1;
            }
            return message.getTimestamp() < otherMessage.getTimestamp() ? -1 : 0;
        }
    }

    /**
     * Orders by timestamp, then breaks ties by UserInfo id, so both objects must also be UserInfo.
     * For example, with equal timestamps and ids 2 and 7, the result is -1.
     */
    public static final class MessageOrderComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            SyncStatus status = (SyncStatus) o1;
            SyncStatus otherStatus = (SyncStatus) o2;
            if (status.getTimestamp() > otherStatus.getTimestamp()) {
                return 1;
            }
            if (status.getTimestamp() < otherStatus.getTimestamp()) {
                return -1;
            }
            if (((UserInfo) status).getId() > ((UserInfo) otherStatus).getId()) {
                return 1;
            }
            return ((UserInfo) status).getId() < ((UserInfo) otherStatus).getId() ? -1 : 0;
        }
    }
}
