/*
 * Turns batched conversation-sync results into one task per conversation key and runs them,
 * through a single shared instance. applySyncResult reads every stored result, keeps the last
 * nonzero maxId, groups the SyncMessage lists by key in insertion order, sets the expected task
 * count, and then executes each task in turn. Each task drops message ids that
 * ReceivedMessageCache already holds. It then either asks the sync listener to fetch the rest, or,
 * when nothing is left, runs an optional refresh and reports -100 to the shared login callback.
 * handleResult stores the server sync time only while the loader's userId still matches the
 * logged-in user.
 */
package cn.jpush.im.android.helpers.account;


import cn.jpush.im.android.helpers.SyncTimeReporter;
import cn.jpush.im.android.helpers.sync.HandlerFactory;

import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.AppConfig;
import app.cache.loader.PageLoader;
import sdk.im.client.core.loader.ConversationSyncListener;
import sdk.im.client.core.proto.metrics.ConversationMessages;
import sdk.im.client.core.proto.metrics.MessageSyncResult;
import sdk.im.client.core.proto.metrics.SyncMessage;
import sdk.im.client.core.proto.metrics.packet.response.ProtoResponse;
import app.request.Logger;
import app.request.MessageHelper;
import sdk.im.core.internal.storage.ReceivedMessageCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationLoader extends BaseLoader {
    /**
     * Created on first use inside getInstance under the class lock; there is never more than one
     * instance.
     */
    private static ConversationLoader instance;
    /**
     * Log tags and message fragments, indexed by position; the static initializer at the end of
     * the class fills them before any method can read them.
     */
    private static final String[] strings;
    /**
     * One task per conversation key; LinkedHashMap keeps first-seen order, so tasks execute in the
     * order their keys first appeared in the results. Emptied at the start of every
     * applySyncResult and by reset.
     */
    private Map<String, ConversationTask> taskMap;

    /**
     * Holds one conversation's pending SyncMessages with the type and refresh flag of the first
     * entry seen for that key; applySyncResult builds it and calls execute.
     */
    final class ConversationTask extends BaseTask {
        private static final String[] strings;
        /**
         * Conversation type from the sync entry; 3 makes execute parse a target id from the key,
         * and 3 or 7 choose the refresh branch.
         */
        int type;
        boolean needRefresh;
        /**
         * Owned copy of the messages; addMessages appends later batches for the same key here.
         */
        private List<SyncMessage> messages;

        static {
            // Decodes the obfuscated string table
            String[] decoded = new String[10];
            String text = "";
            int state = -1;
            int slot = 0;
            // Each pass of outer stores one finished string: state -1 fills slot 0, states 0 to 7
            // fill slots 1 to 8, and state 8 fills slot 9 and only then assigns the array to
            // strings.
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
                            // The mask applied to a character is picked by its position modulo 5,
                            // so the five masks repeat every five characters; one character is
                            // processed per pass until pos reaches length.
                            chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 57 : 92 : 77 : 28 : 29));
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
                        switch (state) {
                            case 0:
                                decoded[slot] = value;
                                text = "";
                                state = 1;
                                slot = 2;
                                continue outer;
                            case 1:
                                decoded[slot] = value;
                                text = "";
                                state = 2;
                                slot = 3;
                                continue outer;
                            case 2:
                                decoded[slot] = value;
                                text = "";
                                state = 3;
                                slot = 4;
                                continue outer;
                            case 3:
                                decoded[slot] = value;
                                text = "";
                                state = 4;
                                slot = 5;
                                continue outer;
                            case 4:
                                decoded[slot] = value;
                                text = "";
                                state = 5;
                                slot = 6;
                                continue outer;
                            case 5:
                                decoded[slot] = value;
                                text = "";
                                state = 6;
                                slot = 7;
                                continue outer;
                            case 6:
                                decoded[slot] = value;
                                text = "";
                                state = 7;
                                slot = 8;
                                continue outer;
                            case 7:
                                decoded[slot] = value;
                                slot = 9;
                                text = "";
                                state = 8;
                                continue outer;
                            case 8:
                                decoded[slot] = value;
                                strings = decoded;
                                break outer;
                            default:
                                decoded[slot] = value;
                                text = "";
                                state = 0;
                                slot = 1;
                                continue outer;
                        }
                    }
                    pending = 1;
                }
            }
        }

        /**
         * The list is copied, so addMessages appends to the task's own list and never to
         * messageList.
         */
        ConversationTask(String key, int type, boolean needRefresh, List<SyncMessage> messageList, LoginCallback callback) {
            super(key, callback);
            this.type = type;
            this.needRefresh = needRefresh;
            this.messages = new ArrayList<>(messageList);
        }

        /**
         * Gathers ids in message order and removes the ones ReceivedMessageCache already knows. If
         * any ids remain, they are handed to the listener's fetchMessages and execute returns
         * without calling loginCallback. Otherwise it may refresh, then reports -100, which
         * SyncCounterCallback counts as a finished task.
         */
        protected final void execute() {
            Logger.info(strings[4], strings[7] + this.key + strings[9] + this.type + strings[6]
                    + this.needRefresh + strings[5] + this.messages.size());
            List<Long> messageIds = new ArrayList<>();
            for (SyncMessage message : this.messages) {
                long messageId = message.getMessageId();
                Logger.verbose(strings[4], strings[8] + messageId + strings[0] + message.getStatus());
                messageIds.add(Long.valueOf(messageId));
            }
            // targetId stays 0 for every type other than 3, and also when parsing fails;
            // removeExisting and PageLoader then receive 0.
            long targetId = 0L;
            if (3 == this.type) {
                try {
                    // Parses element 1 of the split key; a NumberFormatException is logged and
                    // leaves targetId at 0.
                    targetId = Long.parseLong(this.key.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger.error(strings[4], strings[2]);
                }
            }
            // The emptiness check below reads this same messageIds list after removeExisting has
            // run on it.
            ReceivedMessageCache.getInstance().removeExisting(targetId, messageIds);
            if (!messageIds.isEmpty()) {
                // The fetch receives the loader's userId, the current pendingCount and a
                // ConversationTaskCallback wrapping this task.
                BaseLoader loader = ConversationLoader.this;
                loader.syncListener.fetchMessages(loader.userId, loader.pendingCount.get(), this.key,
                        new ConversationTaskCallback(this), messageIds);
                return;
            }
            // A refresh runs only when needRefresh is set: type 3 runs a PageLoader for targetId,
            // type 7 passes the key to the handler HandlerFactory.create returns, and other types
            // skip refreshing.
            if (this.needRefresh && 3 == this.type) {
                Logger.verbose(strings[4], strings[1]);
                new PageLoader(targetId, null, true, false).execute();
            } else if (this.needRefresh && 7 == this.type) {
                Logger.verbose(strings[4], strings[3]);
                HandlerFactory.create(this.type, 0).handle(this.key, null, this.type, this.needRefresh, null);
            }
            // -100 is reported whether or not a refresh ran; SyncCounterCallback treats it as
            // completion and decrements pendingCount instead of recording an error.
            this.loginCallback.onFinished(-100);
        }

        /**
         * A null batch is ignored; messages are appended without removing duplicates.
         */
        final void addMessages(List<SyncMessage> list) {
            if (list != null) {
                this.messages.addAll(list);
            }
        }
    }

    /**
     * After super.applySyncResult, the listener, completedCount and taskMap are cleared so nothing
     * from an earlier round is counted again. Example: two results that both carry key A and one
     * that carries key B give tasks A and B in that order. A's second message list is appended to
     * the first, and initTaskCount receives 2.
     */
    @Override
    protected final void applySyncResult(ResultCallback callback) {
        ConversationTask task;
        super.applySyncResult(callback);
        this.syncListener.clear();
        this.completedCount.set(0);
        this.taskMap.clear();
        for (Object value : this.results.values()) {
            MessageSyncResult conver = (MessageSyncResult) value;
            Logger.verbose(strings[0], strings[2] + conver.getMaxId());
            // A result whose maxId is 0 leaves the previous value, so the last nonzero maxId in
            // iteration order wins.
            if (0 != conver.getMaxId()) {
                this.maxId = conver.getMaxId();
            }
            for (ConversationMessages converImpl : conver.getContent().getEntriesList()) {
                String key = converImpl.getConversation().getKey();
                List<SyncMessage> messages = converImpl.getMessagesList();
                // Entries that share a key, within one result or across results, merge into one
                // task; type and needRefresh come from the first entry.
                task = this.taskMap.get(key);
                if (task != null) {
                    task.addMessages(messages);
                } else {
                    this.taskMap.put(key, new ConversationTask(key, converImpl.getType(), converImpl.getNeedRefresh(), converImpl.getMessagesList(), this.loginCallback));
                }
            }
        }
        // Set before any task runs, so the completion count in SyncCounterCallback is compared
        // against the full number of tasks.
        initTaskCount(this.taskMap.size());
        // Tasks run one after another on the calling thread, in map order.
        for (ConversationTask task2 : this.taskMap.values()) {
            task2.execute();
        }
    }

    /**
     * Both the static synchronized modifier and the inner block lock ConversationLoader.class, so
     * the instance is created once even under concurrent calls.
     */
    public static synchronized ConversationLoader getInstance() {
        ConversationLoader conversationLoader;
        synchronized (ConversationLoader.class) {
            if (instance == null) {
                instance = new ConversationLoader();
            }
            conversationLoader = instance;
        }
        return conversationLoader;
    }

    private ConversationLoader() {
        // Hands the ConversationSyncListener instance to BaseLoader, which the tasks later reach
        // as syncListener.
        super(ConversationSyncListener.getInstance());
        this.taskMap = new LinkedHashMap();
    }

    @Override
    public final void reset() {
        // Also drops the tasks from the last round so taskCount returns 0.
        super.reset();
        this.taskMap.clear();
    }

    /**
     * Keeps the stored maxId when the response carries 0; for example, stored 500 with response 0
     * returns 500, while response 620 stores and returns 620.
     */
    @Override
    protected final long updateMaxId(ProtoResponse result) {
        MessageSyncResult sync = (MessageSyncResult) result.getBody();
        Logger.verbose(strings[0], strings[1] + sync.getMaxId());
        if (0 != sync.getMaxId()) {
            this.maxId = sync.getMaxId();
        }
        return this.maxId;
    }

    @Override
    protected final int taskCount() {
        return this.taskMap.size();
    }

    /**
     * A null body counts as a total of 0.
     */
    @Override
    protected final int getListSize(ProtoResponse result) {
        MessageSyncResult sync = (MessageSyncResult) result.getBody();
        if (sync == null) {
            return 0;
        }
        return sync.getTotal();
    }

    /**
     * Counts conversation entries rather than messages; a body without content gives 0.
     */
    @Override
    protected final int getRecordCount(ProtoResponse result) {
        MessageSyncResult sync = (MessageSyncResult) result.getBody();
        if (sync.getContent() == null) {
            return 0;
        }
        return sync.getContent().getEntryCount();
    }

    /**
     * A result that arrives after the logged-in user changed is logged and dropped, so it is never
     * saved under the other account's sync time.
     */
    @Override
    protected final void handleResult(long serverTime) {
        if (this.userId != AppConfig.getUserId()) {
            Logger.warn(strings[0], strings[4]);
            return;
        }
        Logger.info(strings[0], strings[3] + serverTime);
        AppConfig.updateConversationSyncTime(AppConfig.getUserId(), serverTime);
        // Reports the synced time together with MessageHelper's server time.
        SyncTimeReporter.reportConversationSync(serverTime, MessageHelper.getServerTime());
    }

    static {
        // Decodes the obfuscated string table
        String[] decoded = new String[5];
        String text = "";
        int state = -1;
        int slot = 0;
        // Fills the class table in the same way as the task's table: state -1 fills slot 0, states
        // 0 to 3 fill slots 1 to 4, and the last step assigns strings.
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
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 106 : 1 : 33 : 87 : 94));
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
                            if (state != 2) {
                                if (state != 3) {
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
                            decoded[slot] = value;
                            slot = 4;
                            text = "";
                            state = 3;
                            break;
                        }
                        decoded[slot] = value;
                        text = "";
                        state = 2;
                        slot = 3;
                        break;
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
