/*
 * Folds a stream of sync Samples into pending id sets, then applies them either by reloading a
 * whole dataset or by scheduling targeted lookups. dispatch sorts samples by total and skips those
 * whose end time equals the current user id. It uses each sample's rank to move ids within the
 * added/removed pair or the deleted/restored pair, or to update member info or the enabled flag.
 * finish reads those sets and the last syncMode; in force mode it starts one loader chosen by
 * syncMode, otherwise it schedules lookups whose callbacks write the caches.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.client.AppConfig;
import app.im.sdk.core.loader.BatchLoader;
import app.im.sdk.core.loader.ConversationLoader;
import app.im.sdk.core.loader.GroupLoader;
import app.im.sdk.core.loader.LoadItem;
import app.im.sdk.core.loader.MemberInfo;
import app.im.sdk.core.loader.MessageLoader;
import app.im.sdk.core.loader.SessionLoader;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import sdk.im.core.internal.storage.ReceivedMessageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class SyncTask extends BaseSyncHandler {

    static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static final String TAG = SyncTask.class.getSimpleName();

    /**
     * updateSets adds a list to one set of this pair and removes it from the other, so the two
     * stay disjoint and the latest rank seen for an id wins.
     */
    final Set<Long> addedIds = new LinkedHashSet<Long>();
    final Set<Long> removedIds = new LinkedHashSet<Long>();
    /**
     * Keyed by id. Rank 7 merges entries in and rank 6 removes them, and the map is written to the
     * cache in mode 100.
     */
    final Map<Long, MemberInfo> memberInfos = new HashMap<Long, MemberInfo>();

    /**
     * Same disjoint rule as the pair above, applied to deletedIds and restoredIds.
     */
    final Set<Long> deletedIds = new LinkedHashSet<Long>();
    final Set<Long> restoredIds = new LinkedHashSet<Long>();

    /**
     * Overwritten by each processed sample, or parsed from the title in force mode, so finish acts
     * on the last value.
     */
    int syncMode;

    /**
     * Kind 103 is the only kind for which ranks 1 and 2 use the deleted/restored pair instead of
     * added/removed.
     */
    private static boolean isNotClearType(int kind) {
        return 103 != kind;
    }

    /**
     * add picks the pair (true gives added/removed, false gives deleted/restored), and delete
     * picks the side. For example, (true, true) moves ids into removedIds, and (false, false)
     * moves them into deletedIds.
     */
    private void updateSets(boolean add, boolean delete, List<Long> list) {

        if (add && delete) { // 删除

            addedIds.removeAll(list);
            removedIds.addAll(list);

        } else if (add) { // 增加

            addedIds.addAll(list);
            removedIds.removeAll(list);

        } else if (delete) { // 恢复

            deletedIds.removeAll(list);
            restoredIds.addAll(list);
        } else { // 清除

            deletedIds.addAll(list);
            restoredIds.removeAll(list);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void dispatch(String title, List<Sample> items, int cursor) {

        // In force mode the samples are not examined. syncMode comes from the split title, a
        // non-number is logged and leaves syncMode unchanged, and finish later does a full reload.
        if (force) {

            Logger.warn(TAG, strings[16]);

            if (null != title) {

                try {
                    syncMode = Integer.parseInt(title.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, strings[12]);
                }
            }
            return;
        }

        // Keyed by total, so samples are applied in ascending total order; a later sample with the
        // same total replaces the earlier one.
        TreeMap<Long, Sample> tree = new TreeMap<Long, Sample>();

        for (Sample sample : items) {
            tree.put(sample.getTotal(), sample);
        }

        for (Entry<Long, Sample> entry : tree.entrySet()) {

            Sample sample = entry.getValue();

            // Samples whose end time equals the signed-in user's id change nothing.
            if (AppConfig.getUserId() == sample.getEndTime()) {
                Logger.verbose(TAG, strings[6]);
                continue;
            }

            Logger.warn(TAG, strings[14] + sample.getStartTime()
                    + strings[13] + sample.getTotal()
                    + strings[7] + sample.getKind()
                    + strings[5] + sample.getRank()
                    + strings[15] + sample.getLabel().toStringUtf8()
                    + strings[11] + sample.getSampleIdsList());

            List<Long> list = sample.getSampleIdsList();
            // Set before the rank switch so that isNotClearType sees this sample's kind. Ranks not
            // listed below change only syncMode.
            syncMode = sample.getKind();

            switch (sample.getRank()) {

                case 31: {

                    updateSets(true, true, list);
                    break;
                }
                case 1: {

                    // For kind 103 this is (false, true), which lands in restoredIds; for other
                    // kinds it is (true, true), which lands in removedIds. Rank 2 likewise goes to
                    // deletedIds or addedIds.
                    updateSets(isNotClearType(syncMode), true, list);
                    break;
                }
                case 2: {

                    updateSets(isNotClearType(syncMode), false, list);
                    break;
                }
                case 32: {

                    updateSets(true, false, list);
                    break;
                }
                case 33: {

                    updateSets(false, true, list);
                    break;
                }
                case 34: {

                    updateSets(false, false, list);
                    break;
                }
                case 5: {

                    updateSets(true, true, list);
                    break;
                }
                case 6: {

                    updateSets(true, false, list);

                    // Rank 6 marks the ids as added and also drops any member info collected for
                    // them.
                    for (Long id : list) {
                        memberInfos.remove(id);
                    }

                    break;
                }
                case 7: {

                    updateSets(true, true, list);

                    // Rank 7 keys the member info by the first id only, so it needs a non-empty id
                    // list.
                    long id = list.get(0);
                    MemberInfo data = JsonUtil.fromJson(sample.getLabel().toStringUtf8(), MemberInfo.class);

                    MemberInfo entity = memberInfos.get(id);

                    // An existing entry is merged field by field and keeps its old nickname or
                    // avatar where the new value is null; otherwise the parsed object is stored
                    // whole.
                    if (entity != null) {

                        if (null != data.nickname) {
                            entity.nickname = data.nickname;
                        }
                        if (null != data.avatarUrl) {
                            entity.avatarUrl = data.avatarUrl;
                        }
                    } else {
                        memberInfos.put(id, data);
                    }

                    break;
                }
                case 35: {

                    // Ranks 35 and 36 set the enabled flag to 1 and 0 and leave the id sets
                    // untouched.
                    AppConfig.setEnabled(1);
                    break;
                }
                case 36: {

                    AppConfig.setEnabled(0);
                    break;
                }
            }
        }

        // Logs the final cursor, mode and all four sets once every sample is applied.
        Logger.warn(TAG, strings[17] + cursor + strings[19]
                + syncMode + strings[18] + removedIds
                + strings[8] + addedIds + strings[9]
                + restoredIds + strings[4] + deletedIds
                + strings[10]);
    }

    @Override
    protected final void finish(List<Sample> items, sdk.im.android.common.ResultCallback callback) {

        // Mode 103 loads sessions, 102 messages, 101 groups and 100 conversations; any other mode
        // loads nothing. Success is reported as soon as load() returns.
        if (force) {

            Logger.warn(TAG, strings[3] + syncMode);

            app.cache.loader.SyncTask task;

            switch (syncMode) {

                case 103:
                    task = new SessionLoader(null, false);
                    task.load();
                    break;

                case 102:
                    task = new MessageLoader(false);
                    task.load();
                    break;

                case 101:
                    task = new GroupLoader(null, false);
                    task.load();
                    break;

                case 100:
                    task = new ConversationLoader(null, false);
                    task.load();
                    break;

                default:
                    break;
            }

            MessageHelper.dispatchCallback(callback, 0, strings[2]);

        } else {

            // Removed and added ids go through Notifier.schedule with ResultCallback, and restored
            // and deleted ids go through BatchLoader with BatchResultCallback. When both lists are
            // non-empty, each path dispatches to the caller's callback.
            List<Long> result = new ArrayList<Long>(removedIds);
            result.addAll(addedIds);

            List<Long> data = new ArrayList<Long>(restoredIds);
            data.addAll(deletedIds);

            if (result.isEmpty() && data.isEmpty()) {
                MessageHelper.dispatchCallback(callback, 0, strings[2]);
                return;
            }

            if (!result.isEmpty()) {
                Notifier.schedule(result, new ResultCallback(this, callback));
            }

            if (!data.isEmpty()) {

                Map<Long, LoadItem> container = new LinkedHashMap<Long, LoadItem>();

                for (Long id : data) {

                    // Each id gets a LoadItem with no payload. The LinkedHashMap keeps the order
                    // of data, and a repeated id keeps a single entry.
                    LoadItem item = new LoadItem(id, null);
                    container.put(id, item);
                }

                new BatchLoader(AppConfig.getUserId(), container, new BatchResultCallback(this, callback), false).load();
            }
        }

        /** 标记所有已处理 **/
        ReceivedMessageCache.getInstance().addAll(0, items);
    }

    /**
     * True only for modes 100 to 103, the modes that finish and both cache callbacks act on.
     */
    static boolean isSyncType(int kind) {

        switch (kind) {
            case 103:
            case 102:
            case 101:
            case 100:
                return true;

            default:
                return false;
        }
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String text) {
        // Same XOR scheme as the other helpers, using this class's five keys chosen by i % 5.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
