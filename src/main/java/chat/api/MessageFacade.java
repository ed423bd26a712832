/*
 * Exposes the messaging client's operations as static methods that check SDK or session state,
 * validate input, and then hand the work to request helpers, background tasks or local caches.
 * Many methods begin with a MessageHelper precondition check and return early when it fails.
 * Failures and cache hits are answered through MessageHelper.dispatchCallback with a numeric code
 * and a text taken from the messages table. Other requests start a task or request that is given
 * the callback. Static initialization fills that table and registers component and module classes
 * with Clock. initializeWithDebug sets its flag only once Clock.prepare succeeds. When AppConfig
 * reports not logged in, getIdList and getUserInfoByNameAndKey answer from local stores.
 */
package chat.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.im.android.helpers.RequestHelper;
import sdk.base.core.Clock;
import sdk.base.core.ModuleType;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.executor.Task;
import sdk.im.android.common.ResultCallback;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.api.callback.IdListCallback;
import chat.api.callback.ValueCallback;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.android.client.api.callback.UserStatusCallback;
import app.cache.entry.CacheEntry;
import app.cache.entry.CustomContent;
import app.cache.entry.FileEntry;
import chat.type.ChatType;
import chat.type.PushPriority;
import sdk.im.android.client.api.model.BaseMessage;
import sdk.im.android.client.api.model.GroupBase;
import sdk.im.android.client.api.model.GroupInfo;
import chat.model.Message;
import app.chat.client.core.base.model.SyncStatus;
import sdk.im.android.client.api.options.AccountType;
import sdk.im.android.client.api.options.MessageOptions;
import app.chat.store.ConversationManager;
import app.chat.store.ConversationStore;
import app.chat.store.DownloadRecord;
import sdk.im.android.client.plugin.component.ImComponent;
import sdk.im.android.client.plugin.component.ImModule;
import app.cache.store.GroupCache;
import sdk.im.android.client.storage.IdListStore;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;
import sdk.im.android.client.util.ContextValidator;
import app.request.InputValidator;
import app.request.Logger;
import app.request.MessageHelper;
import sdk.im.android.client.util.transfer.FileTransfer;
import sdk.im.android.client.event.EventBus;
import sdk.im.android.client.task.AddFriendTask;
import sdk.im.android.client.task.BlockedUsersTask;
import app.cache.loader.ContactSyncTask;
import sdk.im.android.client.task.GroupPageTask;
import sdk.im.android.client.task.IdListTask;
import sdk.im.android.client.task.ModifyUserTask;
import app.cache.loader.PageLoader;
import app.cache.loader.PagesBatchLoader;
import sdk.im.android.client.task.RegisterAccountTask;
import sdk.im.android.client.task.SessionTask;
import sdk.im.android.client.task.UserInfoUpdateTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageFacade {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG;
    // Strings are stored XOR-encoded and decoded at class load.
    private static final String[] messages;
    /**
     * Private and changed only by initializeWithDebug, which sets it only after a successful
     * setup.
     */
    private static AtomicBoolean initialized;

    static {
        TAG = decode("");
        // Methods index this table directly, so reordering entries changes which text each call
        // logs or reports. The pairings are fixed throughout: index 5 goes with code 871301, 4
        // with 871310, 3 with 871308, 2 with 871306, 6 with 871303, 8 with 871304, 15 with 871305,
        // 31 with 871319 and 23 with code 0.
        messages = new String[]{
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        initialized = new AtomicBoolean(false);
        // The class initializer runs on first use of any static member. Touching MessageFacade
        // therefore registers both classes under the same module name, even before initialize is
        // called.
        Clock.registerComponent(ModuleType.JMESSAGE.name(), ImComponent.class);
        Clock.registerModule(ModuleType.JMESSAGE.name(), ImModule.class);
    }

    /**
     * Transforms the string one char at a time by XORing it with one of five keys chosen by its
     * position. Because XOR is its own inverse, applying the same transform twice gives back the
     * input. The result is interned, so equal results share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on i % 5, so characters 0, 5 and 10 use the same key and the
            // sequence repeats every five characters.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The only null check covers the list. The message string is passed to AddBlockedUsersTask
     * unchecked, and the task runs on the Task executor instead of being started directly.
     */
    public static void addBlockedUsers(List<String> listOfUsers, String message, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[50], callback)) return;
        boolean hasList = MessageHelper.checkNotNullParams(messages[50], new Object[]{listOfUsers});
        if (!hasList) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        Task.execute(new AddBlockedUsersTask(listOfUsers, message, callback));
    }

    /**
     * Both strings must pass the non-empty check and are then trimmed. Only the second trimmed
     * value goes through the title-length check, which fails with 871304. The task receives both
     * trimmed values plus the current user id and is started directly.
     */
    public static void addFriend(String oldPassword, String newPassword, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[72], callback)) return;
        boolean hasMsg = MessageHelper.checkNotEmptyStrings(messages[72], new String[]{oldPassword, newPassword});
        if (!hasMsg) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        String oldTrimmed = oldPassword.trim();
        String newTrimmed = newPassword.trim();
        boolean validTitle = InputValidator.isTitleLengthValid(newTrimmed);
        if (!validTitle) {
            MessageHelper.dispatchCallback(callback, 871304, messages[8]);
            return;
        }
        new AddFriendTask(oldTrimmed, newTrimmed, AppConfig.getUserId(), callback, false).start();
    }

    public static void addGroupMembers(long id, String response, List<String> list, ResultCallback callback) {
        // Same flow as addGroupMembersWithReason, with a null reason.
        addGroupMembersWithReason(id, response, list, null, callback);
    }

    /**
     * Checks run in a fixed order: preconditions, a non-null list (871301), then the reason within
     * the text limit (871306). The first failure answers the callback, and AddGroupMembersTask is
     * queued only when all pass.
     */
    public static void addGroupMembersWithReason(long id, String response, List<String> list, String reason, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[29], callback)) return;
        boolean hasList = MessageHelper.checkNotNullParams(messages[29], new Object[]{list});
        if (!hasList) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        boolean validReason = InputValidator.isTextWithinLimit(reason);
        if (!validReason) {
            MessageHelper.dispatchCallback(callback, 871306, messages[2]);
            return;
        }
        Task.execute(new AddGroupMembersTask(list, response, callback, id, reason));
    }

    /**
     * Makes a one-to-one conversation current through enterConversation. An empty owner is
     * replaced by the current username there.
     */
    public static void bindUser(String value, String owner) {
        enterConversation(ChatType.single, value, owner);
    }

    /**
     * Shared by bindUser and removeUserConversation. It logs and stops if the SDK is not ready or
     * type or value is null. For single chats only, an empty owner defaults to the current
     * username before the lookup. The unread count is cleared only when a store is found, but
     * currentKey is set either way.
     */
    private static void enterConversation(ChatType type, String value, String owner) {
        if (!MessageHelper.checkSdkReady(messages[66]) || type == null || value == null) {
            Logger.error(TAG, messages[65] + type + messages[43] + value);
            return;
        }
        String ownerVal = owner;
        if (type == ChatType.single && TextUtils.isEmpty(ownerVal)) {
            ownerVal = Clock.getCurrentUsername();
        }
        ConversationStore store = MessageCache2.getInstance().loadMessage(type, value, ownerVal);
        if (store != null) {
            store.clearUnread();
        }
        if (type != ChatType.single) {
            // Non-single conversations are keyed by value alone. Single chats append the owner, so
            // value "u1" with owner "k1" gives "u1k1".
            AppContext.currentKey = value;
        } else {
            AppContext.currentKey = value + ownerVal;
        }
    }

    /**
     * Looks up the chatroom conversation for this id's decimal string with an empty owner. No
     * precondition check runs first.
     */
    public static BaseMessage getAllConversations2(long id) {
        MessageCache2 cache = MessageCache2.getInstance();
        return cache.loadMessage(ChatType.chatroom, String.valueOf(id), "");
    }

    /**
     * Returns a new ArrayList filled from the cache listing, called with true and a null type.
     * Adding to or removing from the returned list does not change the list the cache returned.
     * null means the session check failed.
     */
    public static List<BaseMessage> getAllConversations() {
        if (!MessageHelper.checkSessionPreconditions(messages[11], null)) return null;
        List<BaseMessage> list = new ArrayList<>();
        List<BaseMessage> all = MessageCache2.getInstance().listMessages(true, null);
        list.addAll(all);
        return list;
    }

    /**
     * Direct cache lookup with no session check.
     */
    public static BaseMessage getConversation(String key, String owner) {
        return MessageCache2.getInstance().loadDefaultMessage(key, owner);
    }

    public static BaseMessage getConversationById(long id) {
        return MessageCache2.getInstance().loadMessageById(id);
    }

    /**
     * Same copying pattern as getAllConversations, but the listing is called with false and
     * ChatType.chatroom.
     */
    public static List<BaseMessage> getConversationList() {
        if (!MessageHelper.checkSessionPreconditions(messages[11], null)) return null;
        List<BaseMessage> list = new ArrayList<>();
        List<BaseMessage> all = MessageCache2.getInstance().listMessages(false, ChatType.chatroom);
        list.addAll(all);
        return list;
    }

    /**
     * Returns clone() of the cached record for the current user id. On a cache miss it builds a
     * placeholder record with the id, stored username and current username as app key. It then
     * starts ContactSyncTask for that id and returns the placeholder's clone. The placeholder is
     * not stored in the cache here.
     */
    public static GroupInfo getMyInfo() {
        if (!MessageHelper.checkSessionPreconditions(messages[67], null)) return null;
        long uid = AppConfig.getUserId();
        MessageCache cache = MessageCache.getInstance();
        DownloadRecord result = cache.loadById(uid);
        if (result == null) {
            result = new DownloadRecord();
            result.setId(uid);
            result.setUsername(AppConfig.getUsername());
            result.setAppKey(Clock.getCurrentUsername());
            new ContactSyncTask(uid, null, true, false, true).start();
        }
        return (GroupInfo) result.clone();
    }

    /**
     * Calls createGroup with level 2, flag 3 and a null avatar, so it always takes the direct
     * request path.
     */
    public static void downloadFile(String name, String description, ResultCallback callback) {
        createGroup(name, description, 2, 3, null, null, callback);
    }

    /**
     * With an existing avatar file, it uploads the file first and gives every group field to the
     * DownloadCallback passed to the upload. Otherwise it sends the request at once, with a null
     * avatar and the current server time. RequestHelper.createGroup takes flag before level, the
     * reverse of this method's parameter order.
     */
    private static void createGroup(String name, String description, int level, int flag, File avatar, String format, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[63], callback)) return;
        // A non-null File that does not exist falls through to the direct request, exactly as if
        // no avatar were given.
        if (avatar != null && avatar.exists()) {
            DownloadCallback downloadCallback = new DownloadCallback(false, avatar, name, description, flag, level, callback);
            FileTransfer.upload(avatar, format, downloadCallback);
            return;
        }
        RequestHelper.createGroup(name, description, flag, level, null, MessageHelper.getServerTime(), callback);
    }

    /**
     * Returns a fixed entry of the messages table; nothing is computed.
     */
    public static String getVersionName() {
        return messages[62];
    }

    /**
     * Same path as downloadFile, with level 1 instead of 2.
     */
    public static void downloadThumbnail(String name, String description, ResultCallback callback) {
        createGroup(name, description, 1, 3, null, null, callback);
    }

    /**
     * The status value is passed to RequestHelper.setUserStatus unchanged, with no range check
     * here.
     */
    public static void exitGroup(int status, ResultCallback cb) {
        if (!MessageHelper.checkPreconditions(messages[17], cb)) return;
        RequestHelper.setUserStatus(status, MessageHelper.getServerTime(), cb);
    }

    public static void getBlockedUsers(GetUserInfoListCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[25], callback)) return;
        new BlockedUsersTask(callback, false).start();
    }

    /**
     * Answers from GroupCache only when the cached manager has a non-empty conversation list that
     * isSorted reports as sorted. A missing manager, a null or empty list, or an unsorted one
     * falls through. Offline, that case ends with 871310. Online, PagesBatchLoader is started with
     * the callback.
     */
    public static void getGroupMemberList(long groupId, ValueCallback<List<SyncStatus>> callback) {
        if (!MessageHelper.checkSessionPreconditions(messages[55], callback)) return;
        GroupCache cache = GroupCache.getInstance();
        ConversationManager manager = cache.get(groupId);
        if (manager != null) {
            List<SyncStatus> conversations = manager.getConversations();
            if (conversations != null && conversations.size() > 0 && manager.isSorted()) {
                MessageHelper.dispatchCallback(callback, 0, messages[23], conversations);
                return;
            }
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (!loggedIn) {
            MessageHelper.dispatchCallback(callback, 871310, messages[4]);
            return;
        }
        new PagesBatchLoader(groupId, callback, false, false).start();
    }

    public static void getGroupsByPage(String key, int index, int maxSize, ValueCallback<List<GroupBase>> callback) {
        if (!MessageHelper.checkPreconditions(messages[38], callback)) return;
        // index may be 0, but maxSize must be at least 1. For example, index 0 with maxSize 0, or
        // index -1 with any size, is rejected with 871301.
        if (index < 0 || maxSize <= 0) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        String owner = key;
        // An empty or null key defaults to the current username.
        if (TextUtils.isEmpty(key)) {
            owner = Clock.getCurrentUsername();
        }
        new GroupPageTask(owner, index, maxSize, callback, false).start();
    }

    /**
     * When logged in, IdListTask fetches the list for the current user id and is given the
     * callback.
     */
    public static void getIdList(IdListCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[24], callback)) return;
        if (!AppConfig.isLoggedIn()) {
            // Offline: answer from the local store
            String description = messages[23];
            List<Long> ids = IdListStore.loadIds();
            int code;
            // Only a null result counts as failure (871310). Any non-null list, even an empty one,
            // is delivered with code 0.
            if (ids == null) {
                code = 871310;
                description = messages[4];
            } else {
                code = 0;
            }
            MessageHelper.dispatchCallback(callback, code, description, ids);
            return;
        }
        new IdListTask(AppConfig.getUserId(), callback, false).start();
    }

    public static int getState() {
        // Returns -1 when the session check fails; otherwise it returns AppContext's state.
        if (!MessageHelper.checkSessionPreconditions(messages[26], null)) return -1;
        return AppContext.getState();
    }

    /**
     * Any cached ConversationManager for the id is returned at once with code 0. Unlike
     * getGroupMemberList, there is no sortedness or emptiness condition. Without a cache hit,
     * PageLoader loads it when logged in; otherwise the callback gets 871310.
     */
    public static void getUserInfo(long gid, GetGroupInfoCallback cb) {
        if (!MessageHelper.checkSessionPreconditions(messages[75], cb)) return;
        GroupCache cache = GroupCache.getInstance();
        ConversationManager status = cache.get(gid);
        if (status != null) {
            MessageHelper.dispatchCallback(cb, 0, messages[23], status);
            return;
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (loggedIn) {
            new PageLoader(gid, cb, false).start();
        } else {
            MessageHelper.dispatchCallback(cb, 871310, messages[4]);
        }
    }

    public static void getUserInfoByName(String key, GetUserInfoCallback callback) {
        // Uses the current username as the second lookup value.
        getUserInfoByNameAndKey(key, Clock.getCurrentUsername(), callback);
    }

    /**
     * Checks run in this order: session, key pattern (871303), then a non-empty current username
     * (871308). After that, an empty value defaults to the current username. Offline, it answers
     * only from MessageCache by both keys, with 871310 on a miss. Online, ContactSyncTask fetches
     * the record and receives the callback.
     */
    public static void getUserInfoByNameAndKey(String key, String value, GetUserInfoCallback callback) {
        if (!MessageHelper.checkSessionPreconditions(messages[36], callback)) return;
        boolean valid = InputValidator.matchesKeyPattern(key);
        if (!valid) {
            MessageHelper.dispatchCallback(callback, 871303, messages[6]);
            return;
        }
        String curUsername = Clock.getCurrentUsername();
        if (TextUtils.isEmpty(curUsername)) {
            Logger.debug(TAG, messages[35]);
            MessageHelper.dispatchCallback(callback, 871308, messages[3]);
            return;
        }
        String resolved = value;
        // The fallback reads the same source that was just checked to be non-empty.
        if (TextUtils.isEmpty(value)) {
            resolved = Clock.getCurrentUsername();
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (!loggedIn) {
            MessageCache cache = MessageCache.getInstance();
            DownloadRecord result = cache.loadByKeys(key, resolved);
            if (result == null) {
                MessageHelper.dispatchCallback(callback, 871310, messages[4]);
                return;
            }
            MessageHelper.dispatchCallback(callback, 0, messages[23], result);
            return;
        }
        new ContactSyncTask(key, resolved, callback, true, false, false).start();
    }

    /**
     * A cached status is returned boxed as an Integer with code 0. Only the sentinel -1 starts a
     * SessionTask, the same task class and arguments that logout starts.
     */
    public static void getUserStatus(UserStatusCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[27], callback)) return;
        int status = AppConfig.getUserStatus();
        // -1 means no cached value, so ask the server
        if (-1 == status) {
            new SessionTask(callback, false).start();
            return;
        }
        MessageHelper.dispatchCallback(callback, 0, messages[23], Integer.valueOf(status));
    }

    /**
     * An empty key resolves to the current username. The method returns the boolean from
     * MessageCache2.deleteDefaultMessage for that pair, and no session check runs first.
     */
    public static boolean hasConversation(String value, String key) {
        String resolved = key;
        if (TextUtils.isEmpty(key)) {
            resolved = Clock.getCurrentUsername();
        }
        return MessageCache2.getInstance().deleteDefaultMessage(value, resolved);
    }

    /**
     * Delegates with debug off. Both methods are static synchronized, so they share the class
     * lock.
     */
    public static synchronized void initialize(Context context) {
        initializeWithDebug(context, false);
    }

    /**
     * It returns at once once the flag is set, and sets the flag only after Clock.prepare
     * succeeds. A null context, an invalid application context or a failed prepare leaves the flag
     * false, so a later call can try again. The class lock stops two threads from both passing the
     * check.
     */
    public static synchronized void initializeWithDebug(Context context, boolean debug) {
        boolean inited = initialized.get();
        if (inited) return;
        if (context == null) {
            Logger.error(TAG, messages[51]);
            return;
        }
        // The application context is what gets validated, prepared and given to AppContext.setup.
        // Only dispatchModule receives the context the caller passed in.
        Context appContext = context.getApplicationContext();
        boolean validCtx = ContextValidator.isValid(appContext);
        if (!validCtx) {
            Logger.error(TAG, messages[52]);
            return;
        }
        boolean prepared = Clock.prepare(appContext, false);
        if (prepared) {
            AppContext.setup(appContext, debug);
            Clock.dispatchModule(context, ModuleType.JMESSAGE.name(), new Bundle(), false);
            Logger.info(TAG, messages[53]);
            initialized.set(true);
        }
    }

    /**
     * Returns MessageCache2.deleteMessage for the group keyed by the id's decimal string with an
     * empty owner. A failed session check also yields false, the same value as a negative cache
     * result.
     */
    public static boolean isGroupBlocked(long uid) {
        MessageCache2 cache = MessageCache2.getInstance();
        boolean ready = MessageHelper.checkSessionPreconditions(messages[39], null);
        if (!ready) return false;
        String uidStr = String.valueOf(uid);
        return cache.deleteMessage(ChatType.group, uidStr, "");
    }

    /**
     * Same cache call as isGroupBlocked but for the chatroom type, and without a session check.
     */
    public static boolean isUserBlocked(long uid) {
        MessageCache2 cache = MessageCache2.getInstance();
        String uidStr = String.valueOf(uid);
        return cache.deleteMessage(ChatType.chatroom, uidStr, "");
    }

    /**
     * Passes the id and current server time to RequestHelper.leaveGroup after the precondition
     * check.
     */
    public static void leaveGroup(long id, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[68], callback)) return;
        RequestHelper.leaveGroup(id, MessageHelper.getServerTime(), callback);
    }

    public static void modifyUserInfo(ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[28], callback)) return;
        new ModifyUserTask(callback, false).start();
    }

    /**
     * Starts the same SessionTask that getUserStatus starts when no status is cached.
     */
    public static void logout(ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[59], callback)) return;
        new SessionTask(callback, false).start();
    }

    /**
     * Does nothing when the session check fails or no username is stored. There is no callback, so
     * failures are silent.
     */
    public static void refreshSession() {
        if (!MessageHelper.checkSessionPreconditions(messages[18], null)) return;
        String username = AppConfig.getUsername();
        if (username != null) {
            RequestHelper.refreshSession(username, MessageHelper.getServerTime());
        }
    }

    /**
     * Checks stop at the first failure: SDK ready (871308), logged in (871310), both fields
     * non-empty (871301), trimmed username matching the key pattern (871303), then trimmed
     * password passing the title-length check (871304). After that, type.validate() is called on a
     * non-null type, and RegisterAccountTask starts with the trimmed values.
     */
    public static void registerAccount(String username, String password, AccountType type, ResultCallback callback) {
        boolean ready = MessageHelper.checkSdkReady(messages[7]);
        if (!ready) {
            MessageHelper.dispatchCallback(callback, 871308, messages[3]);
            return;
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (!loggedIn) {
            MessageHelper.dispatchCallback(callback, 871310, messages[4]);
            return;
        }
        boolean hasFields = MessageHelper.checkNotEmptyStrings(messages[7], new String[]{username, password});
        if (!hasFields) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        String u = username.trim();
        String p = password.trim();
        boolean validKey = InputValidator.matchesKeyPattern(u);
        if (!validKey) {
            MessageHelper.dispatchCallback(callback, 871303, messages[6]);
            return;
        }
        boolean validTitle = InputValidator.isTitleLengthValid(p);
        if (!validTitle) {
            MessageHelper.dispatchCallback(callback, 871304, messages[8]);
            return;
        }
        if (type != null) {
            type.validate();
        }
        new RegisterAccountTask(u, p, type, callback, false).start();
    }

    public static void registerListener(Object listener) {
        // Registers with priority 0.
        registerListenerWithPriority(listener, 0);
    }

    /**
     * Null listeners are logged and dropped. A listener already on the EventBus is not registered
     * again; a warning naming it is logged instead.
     */
    public static void registerListenerWithPriority(Object listener, int priority) {
        if (listener == null) {
            Logger.error(TAG, messages[9]);
            return;
        }
        boolean registered = EventBus.getInstance().isRegistered(listener);
        if (!registered) {
            EventBus.getInstance().register(listener, priority);
        } else {
            Logger.warn(TAG, new StringBuilder(messages[10]).append(listener).toString());
        }
    }

    /**
     * Same as registerAccount with a null account type, so no type validation runs.
     */
    public static void registerUser(String id, String password, ResultCallback callback) {
        registerAccount(id, password, null, callback);
    }

    public static void removeGroup(long id, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[60], callback)) return;
        RequestHelper.removeGroup(id, MessageHelper.getServerTime(), callback);
    }

    /**
     * Same checks as addBlockedUsers: preconditions and a non-null list. It then queues
     * RemoveGroupMembersTask with the group id; there is no reason check.
     */
    public static void removeGroupMembers(long id, String response, List<String> list, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[71], callback)) return;
        boolean hasList = MessageHelper.checkNotNullParams(messages[71], new Object[]{list});
        if (!hasList) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        Task.execute(new RemoveGroupMembersTask(list, response, callback, id));
    }

    /**
     * Makes the group conversation for this id current. Because the type is group, the empty owner
     * is not defaulted and currentKey becomes just the id's string; for example, 42 gives "42".
     */
    public static void removeUserConversation(long id) {
        String uidStr = String.valueOf(id);
        enterConversation(ChatType.group, uidStr, "");
    }

    /**
     * Checks preconditions and a non-null list (871301), then queues RemoveBlockedUsersTask on the
     * Task executor.
     */
    public static void removeUsersFromBlacklist(List<String> list, String response, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[64], callback)) return;
        boolean hasList = MessageHelper.checkNotNullParams(messages[64], new Object[]{list});
        if (!hasList) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        Task.execute(new RemoveBlockedUsersTask(list, response, callback));
    }

    public static void resetSessionKey() {
        // Clears the current conversation key set by enterConversation.
        AppContext.currentKey = "";
    }

    public static void sendMessage(Message message) {
        // Sends with a fresh default MessageOptions.
        MessageOptions options = new MessageOptions();
        dispatchMessage(message, options);
    }

    /**
     * The cast to app.chat.store.Message means any other Message implementation throws
     * ClassCastException here. Without a conversation store, the message is only reported through
     * notifyAndRemove with 871301. Once the store exists, each failed check first calls
     * updateContentType with PushPriority.FAILED and then notifies. startSend runs only when every
     * check passes.
     */
    public static void dispatchMessage(Message message, MessageOptions options) {
        if (message == null) {
            Logger.error(TAG, messages[45]);
            return;
        }
        ChatType type = message.getSessionType();
        app.chat.store.Message msg = (app.chat.store.Message) message;
        String key = message.getIdText();
        String owner = msg.getAppKey();
        int localId = message.getMessageIndex();
        MessageCache2 cache = MessageCache2.getInstance();
        ConversationStore store = cache.loadMessage(type, key, owner);
        if (store == null) {
            Logger.warn(TAG, messages[49]);
            MessageHelper.notifyAndRemove(key, owner, type, localId, 871301, messages[5]);
            return;
        }
        // The remaining checks run in this order: SDK ready, logged in, signed in, then message
        // size. Their codes are 871308, 871310, 871300 and 871302.
        boolean ready = MessageHelper.checkSdkReady(messages[48]);
        if (!ready) {
            store.updateContentType(message, PushPriority.FAILED);
            MessageHelper.notifyAndRemove(key, owner, type, localId, 871308, messages[3]);
            return;
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (!loggedIn) {
            store.updateContentType(message, PushPriority.FAILED);
            MessageHelper.notifyAndRemove(key, owner, type, localId, 871310, messages[4]);
            return;
        }
        boolean signedIn = MessageHelper.checkSignedIn(messages[48]);
        if (!signedIn) {
            store.updateContentType(message, PushPriority.FAILED);
            MessageHelper.notifyAndRemove(key, owner, type, localId, 871300, messages[47]);
            return;
        }
        boolean validSize = InputValidator.isMessageSizeValid(message);
        if (!validSize) {
            store.updateContentType(message, PushPriority.FAILED);
            MessageHelper.notifyAndRemove(key, owner, type, localId, 871302, messages[46]);
            return;
        }
        msg.startSend(options);
    }

    public static void sendMessageWithFilter(Message message, BaseMessage baseMessage, MessageOptions options, ResultCallback callback) {
        // Passes false, so the caller's callback is registered on the built message as is, not
        // wrapped.
        sendMessageInternal(message, baseMessage, options, false, callback);
    }

    /**
     * Sends a new message built by baseMessage from the given message's content, not the given
     * message itself. Both must be non-null (871301), and the given one must be sendable (871319).
     * FileEntry and CustomContent content is marked dirty before buildMessage runs; other content
     * types pass unchanged. A null build result also gives 871319.
     */
    private static void sendMessageInternal(Message message, BaseMessage baseMessage, MessageOptions options, boolean flag, ResultCallback callback) {
        if (!MessageHelper.checkSessionPreconditions(messages[34], callback)) return;
        if (message == null || baseMessage == null) {
            Logger.error(TAG, new StringBuilder(messages[33]).append(message).append(messages[32]).append(baseMessage).toString());
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        boolean sendable = message.isSendable();
        if (!sendable) {
            Logger.error(TAG, messages[30]);
            MessageHelper.dispatchCallback(callback, 871319, messages[31]);
            return;
        }
        CacheEntry entry = message.getContent();
        if (entry instanceof FileEntry) {
            FileEntry fe = (FileEntry) entry;
            fe.setDirty(true);
        } else if (entry instanceof CustomContent) {
            CustomContent ce = (CustomContent) entry;
            ce.setDirty(true);
        }
        Message msg = baseMessage.buildMessage(entry);
        if (msg == null) {
            MessageHelper.dispatchCallback(callback, 871319, messages[31]);
            return;
        }
        // With flag true, the callback is wrapped in MessageSendCallback together with the built
        // message; otherwise it is attached directly through onCancel.
        if (flag) {
            MessageSendCallback sendCallback = new MessageSendCallback(callback, msg);
            msg.onCancel(sendCallback);
        } else {
            msg.onCancel(callback);
        }
        // A null options is replaced by a fresh MessageOptions, so dispatchMessage never receives
        // null.
        MessageOptions opts = options;
        if (options == null) {
            opts = new MessageOptions();
        }
        dispatchMessage(msg, opts);
    }

    public static void setDebugMode(boolean enabled) {
        Clock.setDebugMode(enabled);
    }

    /**
     * The nickname must pass isTextWithinLimit (871306). It is then sent with the id and the
     * current server time.
     */
    public static void setGroupNickname(long id, String nickname, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[1], callback)) return;
        boolean valid = InputValidator.isTextWithinLimit(nickname);
        if (!valid) {
            MessageHelper.dispatchCallback(callback, 871306, messages[2]);
            return;
        }
        RequestHelper.setGroupNickname(id, nickname, MessageHelper.getServerTime(), callback);
    }

    /**
     * Runs the same validation chain and codes as registerAccount. It then sends the trimmed
     * values with AppContext.context and the server time through RequestHelper, not through a
     * task.
     */
    public static void submitCredentials(String username, String password, ResultCallback callback) {
        boolean ready = MessageHelper.checkSdkReady(messages[12]);
        if (!ready) {
            MessageHelper.dispatchCallback(callback, 871308, messages[3]);
            return;
        }
        boolean loggedIn = AppConfig.isLoggedIn();
        if (!loggedIn) {
            MessageHelper.dispatchCallback(callback, 871310, messages[4]);
            return;
        }
        boolean hasFields = MessageHelper.checkNotEmptyStrings(messages[12], new String[]{username, password});
        if (!hasFields) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        String u = username.trim();
        String p = password.trim();
        boolean validKey = InputValidator.matchesKeyPattern(u);
        if (!validKey) {
            MessageHelper.dispatchCallback(callback, 871303, messages[6]);
            return;
        }
        boolean validTitle = InputValidator.isTitleLengthValid(p);
        if (!validTitle) {
            MessageHelper.dispatchCallback(callback, 871304, messages[8]);
            return;
        }
        RequestHelper.submitCredentials(AppContext.context, u, p, MessageHelper.getServerTime(), callback);
    }

    /**
     * The text must be non-empty (871301) and pass isKeyValid (871305). The request carries the
     * new text together with the cached group's current description, or "" when the group is not
     * in GroupCache.
     */
    public static void updateGroupDescription(long id, String response, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[37], callback)) return;
        boolean hasMsg = MessageHelper.checkNotEmptyStrings(messages[37], new String[]{response});
        if (!hasMsg) {
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        boolean validKey = InputValidator.isKeyValid(response);
        if (!validKey) {
            MessageHelper.dispatchCallback(callback, 871305, messages[15]);
            return;
        }
        GroupCache cache = GroupCache.getInstance();
        GroupBase result = cache.get(id);
        String old;
        if (result == null) {
            old = "";
        } else {
            old = result.getDescription();
        }
        RequestHelper.updateGroupInfo(id, response, old, null, MessageHelper.getServerTime(), callback);
    }

    /**
     * The new name must pass isTextValid (871306). The request carries it together with the cached
     * group's current name, or "" when the group is not cached.
     */
    public static void updateGroupName(long id, String response, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[22], callback)) return;
        boolean valid = InputValidator.isTextValid(response);
        if (!valid) {
            MessageHelper.dispatchCallback(callback, 871306, messages[2]);
            return;
        }
        GroupCache cache = GroupCache.getInstance();
        GroupBase result = cache.get(id);
        String old;
        if (result == null) {
            old = "";
        } else {
            old = result.getName();
        }
        RequestHelper.updateGroupInfo(id, old, response, null, MessageHelper.getServerTime(), callback);
    }

    /**
     * Builds a map holding only the selected field, or every field for ALL. Keys are the Field
     * constants' toString values. Each field is validated as it is added, and the first invalid
     * one answers the callback so nothing is sent, even if earlier fields were fine. A null field
     * or null data ends with 871301.
     */
    public static void updateUserInfoFields(GroupInfo.Field field, GroupInfo data, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[14], callback)) return;
        if (field != null && data != null) {
            long uid = AppConfig.getUserId();
            Map<String, Object> values = new HashMap<>();
            // With ALL, every block below runs, so one invalid field rejects the whole update.
            boolean updateAll = field == GroupInfo.Field.ALL;
            if (updateAll || field == GroupInfo.Field.NAME) {
                String name = data.getName();
                boolean validName = InputValidator.isTextValid(name);
                if (!validName) {
                    MessageHelper.dispatchCallback(callback, 871306, messages[2]);
                    return;
                }
                String nameKey = GroupInfo.Field.NAME.toString();
                values.put(nameKey, name);
            }
            if (updateAll || field == GroupInfo.Field.EXTRA) {
                // data is cast to DownloadRecord here, so with EXTRA or ALL any other GroupInfo
                // implementation throws ClassCastException.
                String desc = ((DownloadRecord) data).getBirthday();
                // An empty value is replaced by Date(0), the epoch, formatted with the pattern
                // from messages[16] in the default time zone.
                if (TextUtils.isEmpty(desc)) {
                    String fmt = messages[16];
                    SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                    desc = sdf.format(new Date(0L));
                }
                String descKey = GroupInfo.Field.EXTRA.toString();
                values.put(descKey, desc);
            }
            if (updateAll || field == GroupInfo.Field.STATUS) {
                GroupInfo.ItemState state = data.getState();
                if (state == null) {
                    Logger.error(TAG, messages[13]);
                    MessageHelper.dispatchCallback(callback, 871301, messages[5]);
                    return;
                }
                String stateKey = GroupInfo.Field.STATUS.toString();
                // The state is stored as its ordinal, so reordering the ItemState constants
                // changes the number sent.
                int ordinal = state.ordinal();
                values.put(stateKey, ordinal);
            }
            if (updateAll || field == GroupInfo.Field.TEXT) {
                String key = data.getKey();
                boolean validKey = InputValidator.isKeyValid(key);
                if (!validKey) {
                    MessageHelper.dispatchCallback(callback, 871305, messages[15]);
                    return;
                }
                String keyField = GroupInfo.Field.TEXT.toString();
                values.put(keyField, key);
            }
            if (updateAll || field == GroupInfo.Field.SIGNATURE) {
                String sig = data.getSignature();
                boolean validSig = InputValidator.isTextValid(sig);
                if (!validSig) {
                    MessageHelper.dispatchCallback(callback, 871306, messages[2]);
                    return;
                }
                String sigKey = GroupInfo.Field.SIGNATURE.toString();
                values.put(sigKey, sig);
            }
            if (updateAll || field == GroupInfo.Field.NICKNAME) {
                String nick = data.getNickname();
                boolean validNick = InputValidator.isTextValid(nick);
                if (!validNick) {
                    MessageHelper.dispatchCallback(callback, 871306, messages[2]);
                    return;
                }
                String nickKey = GroupInfo.Field.NICKNAME.toString();
                values.put(nickKey, nick);
            }
            if (updateAll || field == GroupInfo.Field.EXTRAS) {
                // The extras map itself is stored as the value, after isExtrasValid accepts it.
                Map<String, String> extras = data.getExtras();
                boolean validExtras = InputValidator.isExtrasValid(extras);
                if (!validExtras) {
                    MessageHelper.dispatchCallback(callback, 871306, messages[2]);
                    return;
                }
                String extrasKey = GroupInfo.Field.EXTRAS.toString();
                values.put(extrasKey, extras);
            }
            // updateAll is passed to the task along with the collected values and the current user
            // id.
            new UserInfoUpdateTask(uid, values, updateAll, callback, false).start();
            return;
        }
        MessageHelper.dispatchCallback(callback, 871301, messages[5]);
    }

    public static void uploadFile(File file, ResultCallback callback) {
        // Uploads with a null key.
        uploadFileWithKey(file, null, callback);
    }

    /**
     * A null or missing file is logged and answered with 871301. Otherwise the file is uploaded
     * with the given key, and the current user id, file and callback go to the UploadCallback
     * given to the upload.
     */
    public static void uploadFileWithKey(File file, String key, ResultCallback callback) {
        if (!MessageHelper.checkPreconditions(messages[74], callback)) return;
        if (file == null || !file.exists()) {
            Logger.error(TAG, messages[73]);
            MessageHelper.dispatchCallback(callback, 871301, messages[5]);
            return;
        }
        long uid = AppConfig.getUserId();
        FileTransfer.upload(file, key, new UploadCallback(uid, file, callback));
    }
}
