/*
 * Syncs receipts: it groups the ContactRef receipts of every ReceiptSyncResult by conversation key
 * and runs one GroupTask per key through a single shared instance. A task keeps the
 * highest-version receipt per id and then applies those receipts to a stored conversation. A key
 * that splits into several parts goes through Notifier.query, whose TaskCallback loads the
 * conversation and reports the outcome. A single-part key is loaded directly from MessageCache2
 * and reported as 0. handleResult saves the group sync time only while the loader's userId is
 * still the logged-in user.
 */
package cn.jpush.im.android.helpers.account;


import cn.jpush.im.android.helpers.SyncTimeReporter;

import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.AppConfig;
import app.chat.store.ConversationStore;
import app.proto.metrics.ContactRef;
import sdk.im.client.core.proto.metrics.ConversationReceipts;
import sdk.im.client.core.proto.metrics.ReceiptSyncResult;
import sdk.im.client.core.proto.metrics.packet.response.ProtoResponse;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import app.cache.store.MessageCache2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupLoader extends BaseLoader {
    /**
     * The class's simple name, assigned by the static initializer only after strings is filled.
     */
    private static final String TAG;
    private static GroupLoader instance;
    private static final String[] strings;
    /**
     * One task per conversation key in first-seen order; emptied by applySyncResult and reset.
     */
    private Map<String, GroupTask> taskMap;

    /**
     * Gathers every receipt for one conversation key and applies them in execute.
     */
    final class GroupTask extends BaseTask {
        private static final String[] strings;
        private List<ContactRef> items;

        static {
            // Decodes the obfuscated string table
            String[] decoded = new String[2];
            String text = "";
            int state = -1;
            int slot = 0;
            // state -1 fills slot 0, and state 0 fills slot 1 and assigns the array to strings.
            outer: while (true) {
                char[] chars = text.toCharArray();
                int length = chars.length;
                int pos;
                int pending;
                if (length == 1) {
                    pos = 0;
                    pending = 1;
                } else {
                    pos = 0;
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int index = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = index % 5;
                            chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 30 : 1 : 86 : 68 : 100));
                            index++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = index;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        if (state != 0) {
                            decoded[slot] = value;
                            text = "";
                            state = 0;
                            slot = 1;
                            break;
                        }
                        decoded[slot] = value;
                        strings = decoded;
                        break outer;
                    }
                    pending = 1;
                }
            }
        }

        /**
         * Copies receiptList into a fresh list so addItems appends to the task's own list.
         */
        GroupTask(String topic, List<ContactRef> receiptList, LoginCallback callback) {
            super(topic, callback);
            this.items = new ArrayList();
            this.items.addAll(receiptList);
        }

        /**
         * Ends with 871300, without touching receipts, when no user is logged in (id 0) or when
         * the user differs from the loader's userId.
         */
        protected final void execute() {
            long currUserId = AppConfig.getUserId();
            if (0 == currUserId || GroupLoader.this.userId != currUserId) {
                this.loginCallback.onFinished(871300);
                return;
            }
            Logger.info(TAG, new StringBuilder(strings[1]).append(this.key).append(strings[0]).append(this.items.size()).toString());
            // Keeps one receipt per id, the one with the highest version; on a tie the first one
            // seen stays. Example: versions 2, 5 and 5 for id 9 leave the first version-5 receipt.
            Map unreadMap = new HashMap();
            for (ContactRef receipt : this.items) {
                ContactRef stored = (ContactRef) unreadMap.get(receipt.getId());
                if (stored == null) {
                    unreadMap.put(receipt.getId(), receipt);
                } else if (receipt.getVersion() > stored.getVersion()) {
                    unreadMap.put(receipt.getId(), receipt);
                }
            }
            // id ends as the last key part that differs from the current user; if every part
            // equals the user, it falls back to the user's own id. Example: parts 100 and 200 with
            // user 100 give 200.
            Long id = Long.valueOf(0);
            String[] split = this.key.split("");
            if (split.length > 1) {
                for (String str2 : split) {
                    if (Long.parseLong(str2) != currUserId) {
                        id = Long.valueOf(Long.parseLong(str2));
                    }
                }
                if (Long.valueOf(0).longValue() == id.longValue()) {
                    id = Long.valueOf(currUserId);
                }
                // loginCallback is not called here; TaskCallback reports once the query answers.
                Notifier.query(id.longValue(), new TaskCallback(this, id, unreadMap));
            } else if (split.length == 1) {
                ConversationStore store = MessageCache2.getInstance().loadMessageById(Long.parseLong(split[0]));
                if (store != null) {
                    store.applyReceipts(unreadMap.values());
                }
                this.loginCallback.onFinished(0);
            }
        }

        /**
         * A null batch is ignored; receipts are deduplicated later, in execute.
         */
        final void addItems(List<ContactRef> list) {
            if (list != null) {
                this.items.addAll(list);
            }
        }
    }

    /**
     * Rebuilds the task map from all results: completedCount and taskMap are reset, receipts are
     * merged by key, the task total is registered, and each task is then executed in map order.
     */
    @Override
    final void applySyncResult(ResultCallback callback) {
        GroupTask task;
        super.applySyncResult(callback);
        this.completedCount.set(0);
        this.taskMap.clear();
        for (Object value : this.results.values()) {
            ReceiptSyncResult sync = (ReceiptSyncResult) value;
            // The last nonzero maxId across results wins; 0 keeps the earlier value.
            if (0 != sync.getMaxId()) {
                this.maxId = sync.getMaxId();
            }
            for (ConversationReceipts syncImpl : sync.getContent().getEntriesList()) {
                String key = syncImpl.getConversation().getKey();
                List<ContactRef> receiptList = syncImpl.getReceiptsList();
                task = this.taskMap.get(key);
                if (task != null) {
                    task.addItems(receiptList);
                } else {
                    this.taskMap.put(key, new GroupTask(key, syncImpl.getReceiptsList(), this.loginCallback));
                }
            }
        }
        // Registered before any task runs, so the completion count compares against the full
        // total.
        initTaskCount(this.taskMap.size());
        for (GroupTask task2 : this.taskMap.values()) {
            task2.execute();
        }
    }

    /**
     * Both locks use GroupLoader.class, so only one instance is ever created.
     */
    public static synchronized GroupLoader getInstance() {
        GroupLoader groupLoader;
        synchronized (GroupLoader.class) {
            if (instance == null) {
                instance = new GroupLoader();
            }
            groupLoader = instance;
        }
        return groupLoader;
    }

    private GroupLoader() {
        // Passes null where ConversationLoader passes its sync listener.
        super(null);
        this.taskMap = new LinkedHashMap();
    }

    @Override
    final void reset() {
        super.reset();
        this.taskMap.clear();
    }

    /**
     * Same rule as ConversationLoader: a 0 maxId keeps the stored value, which is returned either
     * way.
     */
    @Override
    final long updateMaxId(ProtoResponse result) {
        ReceiptSyncResult sync = (ReceiptSyncResult) result.getBody();
        Logger.verbose(TAG, new StringBuilder(strings[2]).append(sync.getMaxId()).toString());
        if (0 != sync.getMaxId()) {
            this.maxId = sync.getMaxId();
        }
        return this.maxId;
    }

    @Override
    final int taskCount() {
        return this.taskMap.size();
    }

    @Override
    final int getListSize(ProtoResponse result) {
        ReceiptSyncResult sync = (ReceiptSyncResult) result.getBody();
        if (sync == null) {
            return 0;
        }
        return sync.getTotal();
    }

    /**
     * A null body or missing content gives 0; otherwise it counts conversation entries, not
     * receipts.
     */
    @Override
    final int getRecordCount(ProtoResponse result) {
        ReceiptSyncResult sync = (ReceiptSyncResult) result.getBody();
        if (sync == null || sync.getContent() == null) {
            return 0;
        }
        return sync.getContent().getEntryCount();
    }

    /**
     * A result for a user who is no longer logged in is logged and skipped, so the group sync time
     * of another account is never overwritten.
     */
    @Override
    final void handleResult(long serverTime) {
        if (this.userId != AppConfig.getUserId()) {
            Logger.warn(TAG, strings[1]);
            return;
        }
        Logger.info(TAG, strings[0] + serverTime);
        AppConfig.updateGroupSyncTime(AppConfig.getUserId(), serverTime);
        SyncTimeReporter.reportGroupSync(serverTime, MessageHelper.getServerTime());
    }

    static {
        // Decodes the obfuscated string table
        String[] decoded = new String[3];
        String text = "";
        int state = -1;
        int slot = 0;
        // state -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2, then sets strings
        // and TAG together.
        outer: while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            if (length == 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = index % 5;
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 22 : 107 : 36 : 48 : 9));
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            decoded[slot] = value;
                            text = "";
                            state = 0;
                            slot = 1;
                            break;
                        }
                        decoded[slot] = value;
                        strings = decoded;
                        TAG = GroupLoader.class.getSimpleName();
                        break outer;
                    }
                    decoded[slot] = value;
                    text = "";
                    state = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
    }
}
