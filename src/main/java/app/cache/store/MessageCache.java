/*
 * Keeps one shared in-memory map from record id to DownloadRecord in front of RecordDao, reached
 * through getInstance. Reads check the map first, fall back to RecordDao and cache what they find.
 * Writes go to the database first and then patch the cached object if there is one, so a record is
 * never loaded just to be updated. Column names come from the columns table filled once in the
 * static block. Batch work is queued on DatabaseFacade.executeAsync, while the static lookups at
 * the end call RecordDao directly.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.im.sdk.core.loader.MemberInfo;
import app.chat.store.DownloadRecord;
import app.request.JsonUtil;
import app.request.Notifier;
import sdk.im.android.client.api.model.GroupInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageCache {

    /**
     * Holds eighteen names, looked up by position. The update methods use them as ContentValues
     * keys, while entries 4, 5, 9 and 14 are passed to DatabaseFacade.updateSync instead of being
     * used as keys.
     */
    private static final String[] columns;

    /**
     * Created lazily by getInstance; the static block also sets it to null as its last step.
     */
    private static MessageCache instance;

    /**
     * Shared by every method below. Entries are added only through loadById, loadByKeys and
     * loadAll, and are removed only by clearCache.
     */
    private cn.jpush.im.android.helpers.a.a.Cache<Long, DownloadRecord> cache = new cn.jpush.im.android.helpers.a.a.a.MemoryCache<>();

    // XOR-decodes the string table
    static {
        // Fills eighteen slots in order. step starts at -1, so the first pass falls to default and
        // stores slot 0. Each case n then stores slot n+1 and moves on, until case 16 stores slot
        // 17, publishes the array as columns and resets instance. The break after the switch
        // leaves the inner loop, so the outer loop starts on the next literal.
        String[] decoded = new String[18];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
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
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 50 : 86 : 5 : 79 : 28));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            step = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            step = 5;
                            slot = 6;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            step = 6;
                            slot = 7;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            step = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            step = 11;
                            slot = 12;
                            break;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            step = 12;
                            slot = 13;
                            break;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            step = 13;
                            slot = 14;
                            break;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            break;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            step = 15;
                            encoded = "";
                            break;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            step = 16;
                            encoded = "";
                            break;
                        case 16:
                            decoded[slot] = value;
                            columns = decoded;
                            instance = null;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    private MessageCache() {
    }

    /**
     * Synchronized, so two threads making the first call at once cannot each create their own
     * instance.
     */
    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    /**
     * Writes title to columns[3] for this id and then updates the cached copy if there is one.
     * Like the other single-field setters below, it returns true whatever happens, because the
     * result of RecordDao.updateById is not checked.
     */
    public final boolean updateTitle(long id, String title) {
        ContentValues cv = new ContentValues();
        cv.put(columns[3], title);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setTitle(title);
        }
        return true;
    }

    public final boolean updateStatus(long id, GroupInfo.ItemState status) {

        // The enum is stored by its ordinal as text, so an ordinal of 2 is written as "2".
        // Reordering ItemState would change what the stored values mean.
        String val = String.valueOf(status.ordinal());
        ContentValues cv = new ContentValues();
        cv.put(columns[1], val);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setState(status);
        }
        return true;
    }


    public final boolean updateEnabled(long id, boolean b) {
        ContentValues cv = new ContentValues();
        // Booleans are stored as 1 or 0, here and in the other flag setters.
        cv.put(columns[7], b ? 1 : 0);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setEnabled(b);
        }
        return true;
    }

    public final boolean updateName(long id, String name) {
        ContentValues cv = new ContentValues();
        cv.put(columns[0], name);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setName(name);
        }
        return true;
    }

    /**
     * Returns false only for a null list. The batch save runs asynchronously but the cache merge
     * below runs at once, so cached objects can show the new values before the database does. Only
     * records already cached are merged; the others stay as they are until they are next loaded.
     */
    public final boolean saveAll(List<DownloadRecord> records, boolean publish, boolean withCount, boolean withStatus, boolean withNote) {
        if (records == null) {
            return false;
        }
        DatabaseFacade.executeAsync(new BatchSaveTask(records, publish, withCount, withStatus, withNote));
        for (DownloadRecord record : records) {
            DownloadRecord item = findCached(record.getId());
            if (item != null) {
                item.mergeFrom(record, withCount, withStatus, withNote);
            }
        }
        return true;
    }

    public final boolean clearAllTexts() {
        ContentValues cv = new ContentValues();
        cv.put(columns[7], 0);
        cv.put(columns[3], "");
        cv.put(columns[6], "");
        // updateSync gets columns[4], the values and columns[5], with null as its last argument.
        // The loop then resets enabled, title and remark on every cached record, whichever rows
        // that call matched.
        DatabaseFacade.updateSync(columns[4], cv, columns[5], null);

        for (DownloadRecord record : cache.values()) {
            if (record != null) {
                record.setEnabled(false);
                record.setTitle("");
                record.setRemark("");
            }
        }
        return true;
    }

    /**
     * Returns null when the id is not cached; no database lookup happens here.
     */
    final DownloadRecord findCached(long id) {
        return cache.get(id);
    }

    /**
     * Clears the same three fields as clearAllTexts, but only for the given ids, in one
     * RecordDao.updateByIds call; cached entries among those ids are reset to match.
     */
    public final boolean clearFieldsForAll(Collection<Long> ids) {
        ContentValues cv = new ContentValues();
        cv.put(columns[7], 0);
        cv.put(columns[3], "");
        cv.put(columns[6], "");
        RecordDao.updateByIds(ids, cv);

        for (Long id : ids) {
            DownloadRecord item = findCached(id);
            if (item != null) {
                item.setEnabled(false);
                item.setTitle("");
                item.setRemark("");
            }
        }
        return true;
    }

    /**
     * Sets columns[8] to 0 through updateSync with columns[14] as its clause, then sets muted to 0
     * on every cached record.
     */
    public final boolean resetAllMuted() {
        ContentValues cv = new ContentValues();
        cv.put(columns[8], 0);
        DatabaseFacade.updateSync(columns[4], cv, columns[14], null);

        for (DownloadRecord record : cache.values()) {
            if (record != null) {
                record.setMuted(0);
            }
        }
        return true;
    }

    /**
     * Only builds the values, columns[7] set to 1, and queues EnableRecordsTask with this cache
     * and the map; this method changes no cached object itself. A null map returns false.
     */
    public final boolean updateMap(Map<Long, MemberInfo> records) {
        if (records == null) {
            return false;
        }
        final ContentValues cv = new ContentValues();
        cv.put(columns[7], 1);
        DatabaseFacade.executeAsync(new EnableRecordsTask(this, records, cv));
        return true;
    }

    public final boolean updateNickname(long id, String nickname) {
        ContentValues cv = new ContentValues();
        cv.put(columns[13], nickname);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setNickname(nickname);
        }
        return true;
    }

    public final boolean updateDescription(long id, String description) {
        ContentValues cv = new ContentValues();
        cv.put(columns[12], description);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setDescription(description);
        }
        return true;
    }

    public final boolean updateMuted(long id, boolean b) {
        ContentValues cv = new ContentValues();
        cv.put(columns[8], b ? 1 : 0);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setMuted(b ? 1 : 0);
        }
        return true;
    }

    public final boolean updateFlag(long id, boolean b) {
        ContentValues cv = new ContentValues();
        cv.put(columns[10], b ? 1 : 0);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setFlag(b ? 1 : 0);
        }
        return true;
    }

    public final boolean updateExtra(long id, String extra) {
        ContentValues cv = new ContentValues();
        cv.put(columns[17], extra);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setExtra(extra);
        }
        return true;
    }

    /**
     * Does the same as resetAllMuted but for columns[10], with columns[9] as the updateSync
     * clause.
     */
    public final boolean resetAllFlags() {
        ContentValues cv = new ContentValues();
        cv.put(columns[10], 0);
        DatabaseFacade.updateSync(columns[4], cv, columns[9], null);

        for (DownloadRecord record : cache.values()) {
            if (record != null) {
                record.setFlag(0);
            }
        }
        return true;
    }

    /**
     * Each map key is used directly as a column name. The EXTRAS value becomes JSON, and every
     * other value goes through String.valueOf, so 5 is stored as "5" and a null value as the text
     * "null".
     */
    public final void updateFields(long id, Map<String, Object> fields) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String key;
            String value;
            // the extras map is stored as JSON, everything else as plain text
            if (GroupInfo.Field.EXTRAS.toString().equals(entry.getKey())) {
                key = entry.getKey();
                value = JsonUtil.toJson(entry.getValue());
            } else {
                key = entry.getKey();
                value = String.valueOf(entry.getValue());
            }
            cv.put(key, value);
        }
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        // Every listed field is read back from the map, so a missing key sets that cached field to
        // null. STATUS must be present as an Integer whenever the record is cached, or unboxing it
        // throws. EXTRA and EXTRAS are read as two separate keys.
        if (item != null) {
            item.setName((String) fields.get(GroupInfo.Field.NAME.toString()));
            item.setNickname((String) fields.get(GroupInfo.Field.NICKNAME.toString()));
            item.setState(GroupInfo.ItemState.fromOrdinal(((Integer) fields.get(GroupInfo.Field.STATUS.toString())).intValue()));
            item.setSignature((String) fields.get(GroupInfo.Field.SIGNATURE.toString()));
            item.setText((String) fields.get(GroupInfo.Field.TEXT.toString()));
            item.setExtra((String) fields.get(GroupInfo.Field.EXTRA.toString()));
            item.setExtras((Map) fields.get(GroupInfo.Field.EXTRAS.toString()));
        }
    }

    /**
     * columns[11] stores n as an int, not as text.
     */
    public final boolean updateIntField(long id, int n) {
        ContentValues cv = new ContentValues();
        cv.put(columns[11], n);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setIntField(n);
        }
        return true;
    }

    public final boolean updateText(long id, String text) {
        ContentValues cv = new ContentValues();
        cv.put(columns[15], text);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setText(text);
        }
        return true;
    }

    public final boolean updateRemark(long id, String remark) {
        ContentValues cv = new ContentValues();
        cv.put(columns[6], remark);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setRemark(remark);
        }
        return true;
    }

    public final boolean updateAvatar(long id, String avatar) {
        ContentValues cv = new ContentValues();
        cv.put(columns[16], avatar);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setAvatar(avatar);
        }
        return true;
    }

    public final boolean updateSignature(long id, String signature) {
        ContentValues cv = new ContentValues();
        cv.put(columns[2], signature);
        RecordDao.updateById(cv, id);
        DownloadRecord item = findCached(id);
        if (item != null) {
            item.setSignature(signature);
        }
        return true;
    }

    /**
     * Read-through lookup: on a miss it calls RecordDao.findById and caches a record that is
     * found. A null result is not cached, so each lookup of a missing id reaches the database
     * again.
     */
    public final DownloadRecord loadById(long id) {
        DownloadRecord item = findCached(id);
        if (item == null) {
            item = RecordDao.findById(id);
            if (item != null) {
                cacheOne(item);
            }
        }
        return item;
    }

    public final DownloadRecord loadByKeys(String username, String appKey) {
        // Notifier.toId turns the username and appKey into the id, which is then looked up just as
        // in loadById.
        long id = Notifier.toId(username, appKey);
        DownloadRecord item = findCached(id);
        if (item == null) {
            item = RecordDao.findById(id);
            if (item != null) {
                cacheOne(item);
            }
        }
        return item;
    }

    /**
     * Caches nothing and returns false for null.
     */
    private boolean cacheOne(DownloadRecord ChatEntity) {
        if (ChatEntity != null) {
            cache.put(ChatEntity.getId(), ChatEntity);
            return true;
        }
        return false;
    }

    /**
     * Saves through RecordDao.save, then merges into any cached copy with all three optional flags
     * false. Returns false only for null input.
     */
    public final boolean save(DownloadRecord record) {
        if (record != null) {
            RecordDao.save(record);
            DownloadRecord item = findCached(record.getId());
            if (item != null) {
                item.mergeFrom(record, false, false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Skips entries with a null key or value, so placeholders still null after loading stay out of
     * the cache.
     */
    private boolean cacheAll(Map<Long, DownloadRecord> map) {
        for (Map.Entry<Long, DownloadRecord> entry : map.entrySet()) {
            if (!(entry.getKey() == null || entry.getValue() == null)) {
                cache.put(entry.getKey(), entry.getValue());
            }
        }
        return true;
    }

    /**
     * Returns null for null ids. Take ids [5, 7, 9] with only 7 cached: temp becomes {5=null,
     * 7=rec7, 9=null} and load_list becomes {5=null, 9=null}. After RecordDao.loadByIds, the
     * non-null values in load_list are cached and written over temp's placeholders, which keep
     * their original order. Nulls are then removed, so ids that stay unresolved drop out of the
     * result, and a repeated id appears only once.
     */
    public final List<DownloadRecord> loadAll(Collection<Long> ids) {
        if (ids == null) {
            return null;
        }
        Map<Long, DownloadRecord> temp = new LinkedHashMap();
        Map<Long, DownloadRecord> load_list = new HashMap();
        List<DownloadRecord> chats = new ArrayList();
        for (Long boxedId : ids) {
            long id = boxedId.longValue();
            DownloadRecord item = findCached(id);
            temp.put(id, item);
            if (item == null) {
                load_list.put(id, null);
            }
        }
        if (load_list.size() > 0) {
            RecordDao.loadByIds(load_list);
            cacheAll(load_list);
            temp.putAll(load_list);
        }

        chats.addAll(temp.values());
        chats.removeAll(Collections.singleton(null));
        return chats;
    }

    /**
     * Drops every cached object, so later loads read again from RecordDao.
     */
    public final void clearCache() {
        cache.clear();
    }

    /**
     * Works like updateFlag, but for a set of ids in one RecordDao.updateByIds call;
     * setMutedForAll below does the same for columns[8].
     */
    public final boolean setFlagForAll(Collection<Long> ids, boolean b) {
        ContentValues cv = new ContentValues();
        cv.put(columns[10], b ? 1 : 0);
        RecordDao.updateByIds(ids, cv);
        for (Long id : ids) {
            DownloadRecord item = findCached(id);
            if (item != null) {
                item.setFlag(b ? 1 : 0);
            }
        }
        return true;
    }

    public final boolean setMutedForAll(Collection<Long> ids, boolean b) {
        ContentValues cv = new ContentValues();
        cv.put(columns[8], b ? 1 : 0);
        RecordDao.updateByIds(ids, cv);
        for (Long id : ids) {
            DownloadRecord item = findCached(id);
            if (item != null) {
                item.setMuted(b ? 1 : 0);
            }
        }
        return true;
    }

    /**
     * These static lookups go straight to RecordDao and neither read nor fill the cache.
     */
    public static int getStatusById(long id) {
        return RecordDao.getStatusById(id);
    }

    public static int getVisibleById(long id) {
        return RecordDao.getVisibleById(id);
    }

    public static String getNoteById(long id) {
        return RecordDao.getNoteById(id);
    }

    public static String getTitleById(long id) {
        return RecordDao.getTitleById(id);
    }

    public static String[] findKeysById(long id) {
        return RecordDao.findKeysById(id);
    }

    public static int getCountById(long id) {
        return RecordDao.getCountById(id);
    }

    public static long findIdByKeys(String key1, String key2) {
        return RecordDao.findIdByKeys(key1, key2);
    }

    /**
     * Unlike the other lookups, this one takes an open SQLiteDatabase from the caller.
     */
    public static long findIdByKey(SQLiteDatabase db, String key) {
        return RecordDao.findIdByKey(db, key);
    }

    public static List<GroupInfo> listAll() {
        return RecordDao.loadAll();
    }
}
