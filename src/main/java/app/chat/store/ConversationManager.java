/*
 * Keeps an insertion-ordered, in-memory map of UserInfo entries for one groupId. The map is loaded
 * lazily from PageStore, and a PagesBatchLoader sync is started when the store does not report the
 * group as clean. Read paths call ensureLoaded first, which reloads whenever the map is empty;
 * most write paths change entries in place while holding the instance lock. Outgoing operations
 * are checked through MessageHelper and then handed to GroupRequestHelper, FileTransfer or Task
 * with an inner callback, which applies the local change only on result code 0 and always forwards
 * the result to the caller's callback. Settings such as maxItems, unreadCount, notifyCount and
 * ownerId are read from SettingsStore or PageStore when they hold their sentinel value.
 */
package app.chat.store;

import android.text.TextUtils;

import app.cache.loader.PageLoader;
import app.cache.loader.PagesBatchLoader;
import app.cache.store.PageStore;
import app.cache.store.SettingsStore;
import sdk.im.android.common.ResultCallback;
import app.chat.event.MessageListener;
import app.chat.model.ChatMode;
import app.chat.model.ConversationBase;
import sdk.im.android.client.api.model.GroupInfo;
import app.chat.client.core.base.model.SyncStatus;
import app.chat.client.core.base.model.SyncStatus.SyncStatusType;
import sdk.im.android.client.executor.Task;
import app.request.DirectoryHelper;
import app.request.InputValidator;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import app.request.SessionHelper;
import sdk.im.android.client.util.transfer.FileTransfer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.GroupBase;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManager extends ConversationBase implements GroupBase {

    /**
     * Filled once by the static initializer below and indexed by fixed positions everywhere else.
     * Index 0 is the first Logger argument in most of this class's log calls.
     */
    private static final String[] strings;

    /**
     * Entries keyed by the long id that Notifier.resolveId produces. The LinkedHashMap keeps
     * insertion order, and the synchronized wrapper guards single calls only, so any iteration
     * must hold the map's own lock, as getIds and getVisibleConversations do.
     */
    protected Map<Long, UserInfo> members;

    /**
     * -1 means "not known yet": getCurrentId then asks PageStore for it, and resetCurrentId puts
     * the sentinel back.
     */
    private long ownerId;

    /**
     * Copied from PageStore.isClean on each reload. While false, loading with sync allowed starts
     * a batch sync. While true, list results are ordered with MessageOrderComparator.
     */
    boolean sorted;

    /**
     * Starts with no owner and an unclean state, so the first getCurrentId reads from PageStore
     * and the first load with sync allowed may start a sync.
     */
    public ConversationManager() {
        this.ownerId = -1L;
        this.sorted = false;
        this.members = Collections.synchronizedMap(new LinkedHashMap());
    }

    /**
     * Sends an add-admins request (add true) or a remove-admins request (add false) for the given
     * groups. On success, StatusCallback marks those same ids in the local map with the pending or
     * clean state value. markAsRead and markAsUnread are the only callers.
     */
    private void updateAdmins(final List<GroupInfo> infos, final boolean add, final ResultCallback resultCallback) {
        // The precondition check receives a different table entry for each direction. If it fails,
        // it is expected to have already reported through resultCallback, because this method
        // simply returns.
        if (!MessageHelper.checkPreconditions(add ? strings[36] : strings[38], resultCallback)) {
            return;
        }
        // A null or empty list is rejected with code 871301 before any request is built.
        if (infos == null || infos.isEmpty()) {
            Logger.warn(strings[0], strings[37]);
            MessageHelper.dispatchCallback(resultCallback, 871301, strings[35]);
            return;
        }
        // Null elements are skipped. For example, [g1, null, g2] becomes the id list [g1.getId(),
        // g2.getId()].
        final ArrayList<Long> list = new ArrayList<Long>();
        final Iterator<GroupInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            final GroupInfo groupInfo = iterator.next();
            if (groupInfo != null) {
                list.add(groupInfo.getId());
            }
        }
        // A list that held only nulls ends up empty here, and it is rejected the same way as an
        // empty input.
        if (list.isEmpty()) {
            Logger.warn(strings[0], strings[37]);
            MessageHelper.dispatchCallback(resultCallback, 871301, strings[35]);
            return;
        }
        // The state is chosen before the request is sent, so the callback applies exactly the ids
        // in this request, even if the map changes in the meantime.
        final StatusCallback statusCallback = new StatusCallback(list, (add ? SyncStatusType.PendingState : SyncStatusType.CleanState).getValue(), resultCallback);
        if (add) {
            GroupRequestHelper.addAdmins(this.groupId, list, MessageHelper.getServerTime(), statusCallback);
            return;
        }
        GroupRequestHelper.removeAdmins(this.groupId, list, MessageHelper.getServerTime(), statusCallback);
    }

    // Decodes the string table.
    static {
        final String[] table = new String[47];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos;
            int pending;
            if (length == 1) {
                pos = 0;
                pending = 1;
            }
            else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int cursor = pos;
                    while (true) {
                        final char c = chars[pos];
                        final int keyIndex = cursor % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 11 : 85 : 98 : 70 : 60));
                        cursor++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = cursor;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    final String plain = new String(chars).intern();
                    switch (state) {
                        case 0: {
                            table[slot] = plain;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        }
                        case 1: {
                            table[slot] = plain;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        }
                        case 2: {
                            table[slot] = plain;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        }
                        case 3: {
                            table[slot] = plain;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        }
                        case 4: {
                            table[slot] = plain;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        }
                        case 5: {
                            table[slot] = plain;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            break;
                        }
                        case 6: {
                            table[slot] = plain;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        }
                        case 7: {
                            table[slot] = plain;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        }
                        case 8: {
                            table[slot] = plain;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        }
                        case 9: {
                            table[slot] = plain;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        }
                        case 10: {
                            table[slot] = plain;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        }
                        case 11: {
                            table[slot] = plain;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        }
                        case 12: {
                            table[slot] = plain;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            break;
                        }
                        case 13: {
                            table[slot] = plain;
                            slot = 15;
                            encoded = "";
                            state = 14;
                            break;
                        }
                        case 14: {
                            table[slot] = plain;
                            slot = 16;
                            state = 15;
                            encoded = "";
                            break;
                        }
                        case 15: {
                            table[slot] = plain;
                            slot = 17;
                            state = 16;
                            encoded = "";
                            break;
                        }
                        case 16: {
                            table[slot] = plain;
                            slot = 18;
                            state = 17;
                            encoded = "";
                            break;
                        }
                        case 17: {
                            table[slot] = plain;
                            slot = 19;
                            state = 18;
                            encoded = "";
                            break;
                        }
                        case 18: {
                            table[slot] = plain;
                            slot = 20;
                            state = 19;
                            encoded = "";
                            break;
                        }
                        case 19: {
                            table[slot] = plain;
                            slot = 21;
                            state = 20;
                            encoded = "";
                            break;
                        }
                        case 20: {
                            table[slot] = plain;
                            slot = 22;
                            state = 21;
                            encoded = "";
                            break;
                        }
                        case 21: {
                            table[slot] = plain;
                            slot = 23;
                            state = 22;
                            encoded = "";
                            break;
                        }
                        case 22: {
                            table[slot] = plain;
                            slot = 24;
                            state = 23;
                            encoded = "";
                            break;
                        }
                        case 23: {
                            table[slot] = plain;
                            slot = 25;
                            state = 24;
                            encoded = "";
                            break;
                        }
                        case 24: {
                            table[slot] = plain;
                            slot = 26;
                            state = 25;
                            encoded = "";
                            break;
                        }
                        case 25: {
                            table[slot] = plain;
                            slot = 27;
                            state = 26;
                            encoded = "";
                            break;
                        }
                        case 26: {
                            table[slot] = plain;
                            slot = 28;
                            state = 27;
                            encoded = "";
                            break;
                        }
                        case 27: {
                            table[slot] = plain;
                            slot = 29;
                            state = 28;
                            encoded = "";
                            break;
                        }
                        case 28: {
                            table[slot] = plain;
                            slot = 30;
                            state = 29;
                            encoded = "";
                            break;
                        }
                        case 29: {
                            table[slot] = plain;
                            slot = 31;
                            state = 30;
                            encoded = "";
                            break;
                        }
                        case 30: {
                            table[slot] = plain;
                            slot = 32;
                            state = 31;
                            encoded = "";
                            break;
                        }
                        case 31: {
                            table[slot] = plain;
                            slot = 33;
                            state = 32;
                            encoded = "";
                            break;
                        }
                        case 32: {
                            table[slot] = plain;
                            slot = 34;
                            state = 33;
                            encoded = "";
                            break;
                        }
                        case 33: {
                            table[slot] = plain;
                            slot = 35;
                            state = 34;
                            encoded = "";
                            break;
                        }
                        case 34: {
                            table[slot] = plain;
                            slot = 36;
                            state = 35;
                            encoded = "";
                            break;
                        }
                        case 35: {
                            table[slot] = plain;
                            slot = 37;
                            state = 36;
                            encoded = "";
                            break;
                        }
                        case 36: {
                            table[slot] = plain;
                            slot = 38;
                            state = 37;
                            encoded = "";
                            break;
                        }
                        case 37: {
                            table[slot] = plain;
                            slot = 39;
                            state = 38;
                            encoded = "";
                            break;
                        }
                        case 38: {
                            table[slot] = plain;
                            slot = 40;
                            state = 39;
                            encoded = "";
                            break;
                        }
                        case 39: {
                            table[slot] = plain;
                            slot = 41;
                            state = 40;
                            encoded = "";
                            break;
                        }
                        case 40: {
                            table[slot] = plain;
                            slot = 42;
                            state = 41;
                            encoded = "";
                            break;
                        }
                        case 41: {
                            table[slot] = plain;
                            slot = 43;
                            state = 42;
                            encoded = "";
                            break;
                        }
                        case 42: {
                            table[slot] = plain;
                            slot = 44;
                            state = 43;
                            encoded = "";
                            break;
                        }
                        case 43: {
                            table[slot] = plain;
                            slot = 45;
                            state = 44;
                            encoded = "";
                            break;
                        }
                        case 44: {
                            table[slot] = plain;
                            slot = 46;
                            state = 45;
                            encoded = "";
                            break;
                        }
                        case 45: {
                            table[slot] = plain;
                            strings = table;
                            break decode;
                        }
                        default: {
                            table[slot] = plain;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                        }
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * Runs before every read of members. An empty map triggers a full reload from PageStore. A
     * filled but unclean map starts a sync only when b is true, so callers that pass false never
     * start network work.
     */
    private synchronized void ensureLoaded(final boolean b) {
        if (this.members.size() == 0) {
            this.reload(b);
            return;
        }
        if (!this.sorted && b) {
            Logger.info(ConversationManager.strings[32], ConversationManager.strings[31]);
            this.startSync();
        }
    }

    /**
     * Replaces members with the PageStore snapshot for this groupId. When pages exist, a sync may
     * start before putAll, so its callback may run before or after the snapshot is inserted. When
     * the store has nothing and b is false, the map stays empty, and the next ensureLoaded will
     * try again.
     */
    private synchronized void reload(final boolean b) {
        this.members.clear();
        final Map<Long, UserInfo> pages = PageStore.getPages(this.groupId);
        this.sorted = PageStore.isClean(this.groupId);
        if (pages != null && !pages.isEmpty()) {
            if (!this.sorted && b) {
                Logger.info(ConversationManager.strings[32], ConversationManager.strings[31]);
                this.startSync();
            }
            this.members.putAll(pages);
            return;
        }
        if (b) {
            Logger.info(ConversationManager.strings[32], ConversationManager.strings[40]);
            this.startSync();
        }
    }

    /**
     * Unlike getConversation, this lookup passes true, so resolving a conversation can start a
     * background sync.
     */
    private SyncStatus findById(final long n) {
        this.ensureLoaded(true);
        return this.members.get(n);
    }

    /**
     * Runs the PagesBatchLoader synchronously on the calling thread. Whether the sync itself
     * finishes later depends on that loader. SyncCallback receives this manager so it can apply
     * the results.
     */
    private synchronized void startSync() {
        new PagesBatchLoader(this.groupId, new SyncCallback(this), false, false).run();
    }

    public final void setChatType(final int i) {
        this.chatType = i;
    }

    /**
     * Despite the name, this sets groupId, which is the key for every PageStore, SettingsStore and
     * GroupRequestHelper call in this class.
     */
    public final void setUserId(final long n) {
        this.groupId = n;
    }

    /**
     * Moves the active marker: entry n gets the clean state value and entry n2 the dirty state
     * value, and n2 becomes the cached owner id. Ids missing from the map are skipped. An empty
     * map makes the whole call a no-op, and ownerId then stays unchanged.
     */
    public final synchronized void switchActive(final long n, final long n2) {
        if (this.members.size() > 0) {
            final UserInfo userInfo = this.members.get(n);
            if (userInfo != null) {
                userInfo.setType(SyncStatusType.CleanState.getValue());
            }
            final UserInfo userInfo2 = this.members.get(n2);
            if (userInfo2 != null) {
                userInfo2.setType(SyncStatusType.DirtyState.getValue());
            }
            this.ownerId = n2;
        }
    }

    /**
     * Renames one entry. A null name, an unknown id or an empty map changes nothing. This method
     * is not synchronized, unlike the other mutators.
     */
    public final void setDraftText(final long n, final String s) {
        if (this.members.size() > 0 && s != null) {
            final UserInfo userInfo = this.members.get(n);
            if (userInfo != null) {
                userInfo.setDisplayName(s);
            }
        }
    }

    /**
     * Copies identity and configuration fields from another manager. It does not copy the member
     * map, ownerId, chatType or username. The two flags decide whether unreadCount and notifyCount
     * come across too, so passing false keeps this instance's own counts, including a -1 "not
     * loaded" value.
     */
    public final void copyFrom(final ConversationManager conversationManager, final boolean b, final boolean b2) {
        this.groupId = conversationManager.groupId;
        this.maxItems = conversationManager.maxItems;
        this.appKey = conversationManager.appKey;
        this.pageSize = conversationManager.pageSize;
        this.syncStatus = conversationManager.syncStatus;
        this.token = conversationManager.token;
        this.dirName = conversationManager.dirName;
        if (b) {
            this.unreadCount = conversationManager.unreadCount;
        }
        if (b2) {
            this.notifyCount = conversationManager.notifyCount;
        }
    }

    public final void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Removes each listed id. A null collection is ignored, and ids that are not present have no
     * effect.
     */
    public final synchronized void removeAll(final Collection<Long> collection) {
        if (collection != null) {
            final Iterator<Long> iterator = collection.iterator();
            while (iterator.hasNext()) {
                final long longValue = iterator.next();
                this.members.remove(longValue);
            }
        }
    }

    /**
     * Sets the given type value on each listed entry that exists. StatusCallback uses it after an
     * admin request succeeds. A null list or an empty map does nothing.
     */
    public final synchronized void setStatusForIds(final List<Long> list, final int type) {
        if (list != null && this.members.size() > 0) {
            for (final long longValue : list) {
                final UserInfo userInfo = this.members.get(longValue);
                if (userInfo != null) {
                    userInfo.setType(type);
                }
            }
        }
    }

    /**
     * Same pattern as setStatusForIds, but it sets the starred flag, which isValid and
     * getVisibleConversations read back.
     */
    public final synchronized void setFlagForIds(final List<Long> list, final boolean star) {
        if (list != null && this.members.size() > 0) {
            for (final long longValue : list) {
                final UserInfo userInfo = this.members.get(longValue);
                if (userInfo != null) {
                    userInfo.setStarred(star);
                }
            }
        }
    }

    /**
     * Clears first, so passing null leaves an empty map, and the next ensureLoaded will then
     * reload from PageStore.
     */
    public final synchronized void replaceAll(final Map<Long, UserInfo> map) {
        this.members.clear();
        if (map != null) {
            this.members.putAll(map);
        }
    }

    /**
     * Looks up without allowing a sync: if the map was empty, it is loaded from PageStore only.
     */
    public final SyncStatus getConversation(final long n) {
        this.ensureLoaded(false);
        return this.members.get(n);
    }

    public final void setSyncStatus(final int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Merges only into a map that is already loaded. Into an empty map it does nothing, so a
     * partial map never stops ensureLoaded from doing a full reload.
     */
    public final synchronized void addAll(final Map<Long, UserInfo> map) {
        if (map != null && this.members.size() > 0) {
            this.members.putAll(map);
        }
    }

    public final void setToken(final String token) {
        this.token = token;
    }

    public final void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public final void setDirName(final String dirName) {
        this.dirName = dirName;
    }

    public final void setMaxItems(final int maxItems) {
        this.maxItems = maxItems;
    }

    /**
     * Returns the display names of at most the first five entries, in comparator order when sorted
     * is true and in insertion order otherwise. With seven members, only the first five names are
     * used. With no members, it falls back to s if non-empty, else to getFallbackSummary.
     */
    public final String buildSummary(final String s) {
        final StringBuilder sb = new StringBuilder();
        this.ensureLoaded(false);
        // The list is copied so that sorting and sublisting never touch the shared map.
        List<SyncStatus> subList = new ArrayList<SyncStatus>(this.members.values());
        if (subList.size() > 0 && this.sorted) {
            Collections.sort(subList, new MessageHelper.MessageOrderComparator());
        }
        // subList is a view of the copied list. It is read only inside this method, so the view is
        // never exposed.
        if (subList.size() > 5) {
            subList = subList.subList(0, 5);
        }
        if (subList != null && subList.size() > 0) {
            for (int i = 0; i < subList.size(); ++i) {
                sb.append(subList.get(i).getDisplayName());
                if (i + 1 < subList.size()) {
                    sb.append("");
                }
            }
        }
        else if (!TextUtils.isEmpty(s)) {
            Logger.verbose(ConversationManager.strings[0], ConversationManager.strings[6]);
            sb.append(s);
        }
        else {
            Logger.verbose(ConversationManager.strings[0], ConversationManager.strings[7]);
            sb.append(this.getFallbackSummary());
        }
        return sb.toString();
    }

    public final void setUnreadCount(final int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final void setNotifyCount(final int notifyCount) {
        this.notifyCount = notifyCount;
    }

    /**
     * Forces the next getCurrentId to query PageStore again.
     */
    public final void resetCurrentId() {
        this.ownerId = -1L;
    }

    /**
     * The copy is made while holding the map's lock, because copying iterates over the key set.
     * The caller gets a snapshot that later changes do not affect.
     */
    public final Set<Long> getIds() {
        this.ensureLoaded(false);
        synchronized (this.members) {
            return new LinkedHashSet<Long>(this.members.keySet());
        }
    }

    /**
     * Lazy read: only the -1 sentinel triggers a PageStore lookup. If PageStore also returns -1,
     * every call will query again.
     */
    public final long getCurrentId() {
        if (-1L == this.ownerId) {
            this.ownerId = PageStore.findOwnerId(this.groupId);
        }
        return this.ownerId;
    }

    public final boolean isSorted() {
        return this.sorted;
    }

    /**
     * Listeners are registered under dirName, so a manager whose dirName has not been set
     * registers under whatever value that field holds.
     */
    @Override
    public void registerListener(final MessageListener messageListener) {
        DirectoryHelper.register(this.dirName, messageListener);
    }

    @Override
    public void unregisterListener(final MessageListener messageListener) {
        DirectoryHelper.unregister(this.dirName, messageListener);
    }

    /**
     * Checks the preconditions and the key pattern of s synchronously, reporting code 871303 when
     * the pattern fails. The send itself runs in RoomFetchTask on the Task executor, and its
     * result arrives through resultCallback.
     */
    @Override
    public void sendTextMessage(final String s, final String content, final ResultCallback resultCallback) {
        if (!MessageHelper.checkPreconditions(ConversationManager.strings[30], resultCallback)) {
            return;
        }
        if (!InputValidator.matchesKeyPattern(s)) {
            MessageHelper.dispatchCallback(resultCallback, 871303, ConversationManager.strings[5]);
            return;
        }
        Task.execute(new RoomFetchTask(this, s, content, resultCallback));
    }

    /**
     * Same validation as sendTextMessage. The flag b is passed through to MemberFetchTask
     * unchanged.
     */
    @Override
    public void sendFileMessage(final String s, final String s2, final boolean b, final ResultCallback resultCallback) {
        if (!MessageHelper.checkPreconditions(ConversationManager.strings[4], resultCallback)) {
            return;
        }
        if (!InputValidator.matchesKeyPattern(s)) {
            MessageHelper.dispatchCallback(resultCallback, 871303, ConversationManager.strings[5]);
            return;
        }
        Task.execute(new MemberFetchTask(this, s, s2, resultCallback, b));
    }

    /**
     * Adds a second check: s2 must pass isKeyValid, otherwise code 871305 is reported before any
     * task is queued.
     */
    @Override
    public void sendImageMessage(final String s, final String s2, final String s3, final ResultCallback resultCallback) {
        if (!MessageHelper.checkPreconditions(ConversationManager.strings[12], resultCallback)) {
            return;
        }
        if (!InputValidator.matchesKeyPattern(s)) {
            MessageHelper.dispatchCallback(resultCallback, 871303, ConversationManager.strings[5]);
            return;
        }
        if (!InputValidator.isKeyValid(s2)) {
            MessageHelper.dispatchCallback(resultCallback, 871305, ConversationManager.strings[11]);
            return;
        }
        Task.execute(new UserFetchTask(this, s, s2, s3, resultCallback));
    }

    /**
     * A null kind or Kind.NONE is rejected with code 871301. Otherwise the kind's int value is
     * sent with setLevel, and on success SettingCallback stores that same value through
     * setPageSize.
     */
    @Override
    public void updateMessageFlag(final ChatMode.Kind kind, final ResultCallback resultCallback) {
        if (kind != null && kind != ChatMode.Kind.NONE) {
            if (!MessageHelper.checkPreconditions(ConversationManager.strings[45], resultCallback)) {
                return;
            }
            final int value = kind.getValue();
            GroupRequestHelper.setLevel(this.groupId, value, MessageHelper.getServerTime(), new SettingCallback(value, resultCallback));
            return;
        }
        MessageHelper.dispatchCallback(resultCallback, 871301, ConversationManager.strings[3]);
    }

    /**
     * A value of 1 enables no-disturb and any other value disables it. For example, 2 takes the
     * disable path. In both cases ModeCallback updates unreadCount, as described there.
     */
    @Override
    public void updateSetting(final int n, final ResultCallback callback) {
        if (1 == n) {
            GroupRequestHelper.enableNoDisturb(this.groupId, SessionHelper.current(), new ModeCallback(n, callback));
            return;
        }
        GroupRequestHelper.disableNoDisturb(this.groupId, SessionHelper.current(), new ModeCallback(n, callback));
    }

    /**
     * Delegates with add true, which sends an add-admins request for these groups.
     */
    @Override
    public void markAsRead(final List<GroupInfo> list, final ResultCallback resultCallback) {
        this.updateAdmins(list, true, resultCallback);
    }

    /**
     * Delegates with add false, which sends a remove-admins request.
     */
    @Override
    public void markAsUnread(final List<GroupInfo> list, final ResultCallback resultCallback) {
        this.updateAdmins(list, false, resultCallback);
    }

    /**
     * Returns the starred flag of the resolved entry. It returns false when the session check
     * fails or no entry matches.
     */
    @Override
    public boolean isValid(final String s, final String s2) {
        if (!MessageHelper.checkSessionPreconditions(ConversationManager.strings[8], null)) {
            return false;
        }
        final SyncStatus resolveConversation = this.resolveConversation(s, s2);
        if (resolveConversation != null) {
            return resolveConversation.isStarred();
        }
        Logger.info(ConversationManager.strings[0], ConversationManager.strings[9]);
        return false;
    }

    /**
     * Returns null when the session check fails or no entry matches, otherwise the entry's
     * GroupInfo.
     */
    @Override
    public GroupInfo findConversation(final String s, final String s2) {
        if (!MessageHelper.checkSessionPreconditions(ConversationManager.strings[46], null)) {
            return null;
        }
        final SyncStatus resolveConversation = this.resolveConversation(s, s2);
        if (resolveConversation == null) {
            return null;
        }
        return resolveConversation.getGroupInfo();
    }

    /**
     * Returns a fresh list, or null when the session check fails. Loading may start a sync. The
     * list is ordered only when the store reported the group as clean.
     */
    public List<SyncStatus> getConversations() {
        if (!MessageHelper.checkSessionPreconditions(ConversationManager.strings[42], null)) {
            return null;
        }
        this.ensureLoaded(true);
        final List<SyncStatus> list = new ArrayList<SyncStatus>(this.members.values());
        if (list.size() > 0 && this.sorted) {
            Collections.sort(list, new MessageHelper.MessageOrderComparator());
        }
        return list;
    }

    /**
     * Keeps only starred entries. The filter runs while holding the map's lock because it iterates
     * over values().
     */
    @Override
    public List<SyncStatus> getVisibleConversations() {
        if (!MessageHelper.checkSessionPreconditions(ConversationManager.strings[44], null)) {
            return null;
        }
        this.ensureLoaded(true);
        final List<SyncStatus> list = new ArrayList<SyncStatus>();
        synchronized (this.members) {
            for (final SyncStatus syncStatus : this.members.values()) {
                if (syncStatus.isStarred()) {
                    list.add(syncStatus);
                }
            }
        }
        if (list.size() > 0 && this.sorted) {
            Collections.sort(list, new MessageHelper.MessageOrderComparator());
        }
        return list;
    }

    /**
     * Maps the (s, s2) pair to a member id through Notifier.resolveId and then looks it up. An
     * empty or null s2 falls back to AppConfig's app key. A null s logs an error and returns null
     * without touching the map.
     */
    public SyncStatus resolveConversation(final String s, final String s2) {
        SyncStatus byId = null;
        if (!MessageHelper.checkSessionPreconditions(ConversationManager.strings[18], null)) {
            return null;
        }
        if (s == null) {
            Logger.error(ConversationManager.strings[0], ConversationManager.strings[19]);
            return byId;
        }
        final long longValue = Notifier.resolveId(s, !TextUtils.isEmpty(s2) ? s2 : AppConfig.getAppKey());
        byId = this.findById(longValue);
        if (byId == null) {
            Logger.debug(ConversationManager.strings[0], ConversationManager.strings[17]);
        }
        return byId;
    }

    /**
     * Both directories come from DirectoryHelper and depend only on dirName.
     */
    @Override
    public File getCacheDir() {
        return DirectoryHelper.cacheDir(this.dirName);
    }

    @Override
    public File getTempDir() {
        return DirectoryHelper.tempDir(this.dirName);
    }

    /**
     * Both renderings go through getCurrentId, so they may trigger the lazy PageStore lookup.
     */
    @Override
    public String getCurrentIdString() {
        return Notifier.usernameOf(this.getCurrentId());
    }

    @Override
    public String getCurrentIdText() {
        return Notifier.appKeyOf(this.getCurrentId());
    }

    /**
     * A null or missing file is rejected with code 871301. Otherwise FileTransfer uploads it, and
     * MediaUploadCallback, which keeps the file and this manager, handles the result.
     */
    @Override
    public void uploadFile(final File file, final String s, final ResultCallback resultCallback) {
        if (!MessageHelper.checkPreconditions(ConversationManager.strings[1], resultCallback)) {
            return;
        }
        if (file == null || !file.exists()) {
            Logger.warn(ConversationManager.strings[0], ConversationManager.strings[2]);
            MessageHelper.dispatchCallback(resultCallback, 871301, ConversationManager.strings[3]);
            return;
        }
        FileTransfer.upload(file, s, new MediaUploadCallback(this, file, resultCallback));
    }

    /**
     * Resolves maxItems in three steps. A cached non-zero value is returned as is. A zero is
     * replaced from SettingsStore. If that is also zero, a PageLoader is run and 500 is returned.
     * The 500 is not stored, so a later call still sees 0 and may start another load.
     */
    @Override
    public int getMaxItems() {
        if (this.maxItems == 0) {
            this.maxItems = SettingsStore.loadMaxItems(this.groupId);
            if (this.maxItems == 0) {
                Logger.verbose(ConversationManager.strings[0], ConversationManager.strings[39]);
                // The fully qualified name refers to the package-level StatusCallback, not the
                // private inner class with the same simple name. It takes this manager.
                new PageLoader(this.groupId, new app.chat.store.StatusCallback(this), false, false, false).run();
            }
        }
        int n;
        if ((n = this.maxItems) == 0) {
            n = 500;
        }
        return n;
    }

    /**
     * -1 means "not loaded". Any other value, including 0, is returned as cached. ModeCallback and
     * copyFrom can overwrite it.
     */
    @Override
    public int getUnreadCount() {
        if (-1 == this.unreadCount) {
            this.unreadCount = SettingsStore.getInt(this.groupId, ConversationManager.strings[13]);
        }
        return this.unreadCount;
    }

    /**
     * Same lazy pattern as getUnreadCount, but it uses a different SettingsStore key.
     */
    @Override
    public int getNotifyCount() {
        if (-1 == this.notifyCount) {
            this.notifyCount = SettingsStore.getInt(this.groupId, ConversationManager.strings[10]);
        }
        return this.notifyCount;
    }

    /**
     * Joins the main fields with fixed labels from the string table. The token, appKey and ownerId
     * values each end with a quote character. It calls getDescription and does not touch the
     * member map.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ConversationManager.strings[21]);
        sb.append(this.chatType).append(ConversationManager.strings[23]);
        sb.append(this.groupId);
        sb.append(ConversationManager.strings[27]);
        sb.append(this.ownerId);
        sb.append('\'');
        sb.append(ConversationManager.strings[20]);
        sb.append(this.token);
        sb.append('\'');
        sb.append(ConversationManager.strings[25]);
        sb.append(this.appKey);
        sb.append('\'');
        sb.append(ConversationManager.strings[26]);
        sb.append(this.syncStatus);
        sb.append(ConversationManager.strings[28]);
        sb.append(this.pageSize);
        sb.append(ConversationManager.strings[29]);
        sb.append(this.maxItems);
        sb.append(ConversationManager.strings[22]);
        sb.append(this.dirName);
        sb.append(ConversationManager.strings[24]);
        sb.append(this.getDescription());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Wraps a caller's callback. Only on code 0 does it rename the entry through setDraftText, and
     * it forwards every result, success or failure.
     */
    final class DraftCallback extends ResultCallback
    {
        private ResultCallback callback;
        private long id;
        private String value;

        DraftCallback(final long id, final String value, final ResultCallback callback) {
            this.id = id;
            this.value = value;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (n == 0) {
                ConversationManager.this.setDraftText(this.id, this.value);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }

    /**
     * On code 0 it moves the active marker from fromId to toId through switchActive, then always
     * forwards the result.
     */
    final class SwitchCallback extends ResultCallback
    {
        private ResultCallback callback;
        private long fromId;
        private long toId;

        SwitchCallback(final long fromId, final long toId, final ResultCallback callback) {
            this.fromId = fromId;
            this.toId = toId;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (n == 0) {
                ConversationManager.this.switchActive(this.fromId, this.toId);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }

    /**
     * On code 0 it applies the starred flag to every listed id, then always forwards the result.
     */
    final class FlagCallback extends ResultCallback
    {
        private ResultCallback callback;
        private List<Long> ids;
        private boolean flag;

        public FlagCallback(List<Long> ids, boolean flag, ResultCallback callback) {
            this.ids = ids;
            this.flag = flag;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (n == 0) {
                ConversationManager.this.setFlagForIds(this.ids, this.flag);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }

    /**
     * The field named pageSize carries the chat-mode value from updateMessageFlag. It is stored
     * through setPageSize only on success.
     */
    private final class SettingCallback extends ResultCallback
    {
        private ResultCallback callback;
        private int pageSize;

        SettingCallback(int pageSize, final ResultCallback callback) {
            this.pageSize = pageSize;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (n == 0) {
                ConversationManager.this.setPageSize(this.pageSize);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }

    /**
     * Created by updateAdmins with the filtered id list and the chosen state value. Failed
     * requests leave the local entries unchanged.
     */
    private final class StatusCallback extends ResultCallback
    {
        private ResultCallback callback;
        private List<Long> ids;
        private int status;

        StatusCallback(List<Long> ids, int status, final ResultCallback callback) {
            this.ids = ids;
            this.status = status;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (n == 0) {
                ConversationManager.this.setStatusForIds(this.ids, this.status);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }

    /**
     * Treats one extra code per direction as success for the local counter. In mode 1, code 0 or
     * 833003 sets unreadCount to 1. In any other mode, code 0 or 834001 sets it to 0. The result
     * is forwarded unchanged either way.
     */
    private final class ModeCallback extends ResultCallback
    {
        private ResultCallback callback;
        private int mode;

        ModeCallback(int mode, final ResultCallback callback) {
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public final void onResult(final int n, final String s) {
            if (1 == this.mode) {
                if (n == 0 || 833003 == n) {
                    ConversationManager.this.setUnreadCount(1);
                }
            }
            else if (n == 0 || 834001 == n) {
                ConversationManager.this.setUnreadCount(0);
            }
            MessageHelper.dispatchCallback(this.callback, n, s);
        }
    }
}
