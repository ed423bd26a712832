/*
 * Stores download records in one SQLite table and reads them back, turning rows into
 * DownloadRecord objects with readRecord and records into ContentValues with toContentValues. Most
 * methods first call MessageHelper.checkSdkReady and return 0, null, false or an empty result when
 * it fails. Writes find their row by the identity and import-type pair: save and saveSync count
 * matching rows, then update or insert. After a synchronous write succeeds, notifyChanged pushes
 * title, summary and values into MessageCache2, may refresh AppContext and then calls Notifier.
 * Each helper that takes a query cursor closes it on every path, including when it has no rows.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.api.model.GroupInfo;
import chat.type.ChatType;
import app.chat.store.DownloadRecord;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import app.request.Notifier;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordDao {
    /**
     * Constants indexed throughout the class; strings[2] is the table argument of every query,
     * update and insert, and strings[1] is the row id column read with getLong into setId.
     */
    private static final String[] strings;

    // Table, column and log constants, decoded once with a rolling five-step XOR key.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                // The nested ternary picks the key by pos % 5: index 0 uses 106, 1 uses 1, 2 uses
                // 56, 3 uses 120 and 4 uses 18, so position 7 (7 % 5 = 2) is XORed with 56.
                int keyIndex = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 18 : 120 : 56 : 1 : 106));
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Queries the given database directly instead of going through DatabaseFacade, reading only
     * the id column of rows whose strings[7] column equals cacheKey. It returns the first row's
     * id, or 0 when the SDK is not ready, the cursor is null or no row matches, so 0 means "not
     * found".
     */
    static long findIdByKey(SQLiteDatabase db, String cacheKey) {
        if (!MessageHelper.checkSdkReady(strings[16])) {
            return 0;
        }
        long headerId = 0;
        Cursor cursor = db.query(strings[2], new String[]{strings[1]}, NameUtil.buildSelection(new String[]{strings[7]}), new String[]{cacheKey}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        try {
            if (cursor.moveToNext()) {
                headerId = cursor.getLong(cursor.getColumnIndex(strings[1]));
            }
            return headerId;
        } finally {
            cursor.close();
        }
    }

    /**
     * Updates asynchronously the rows matching the record's identity and import type. The three
     * flags choose the optional column groups: count, status, and the visible, note and title
     * trio. It gives false without touching the database when the SDK is not ready or the record
     * is null. Otherwise the continuation receives the publish flag, the record and the written
     * values.
     */
    protected static Task<Boolean> updateRecord(DownloadRecord record, boolean publish, boolean withCount, boolean withStatus, boolean withNote) {
        if (!MessageHelper.checkSdkReady(strings[6])) {
            return Task.forResult(Boolean.valueOf(false));
        } else if (record == null) {
            return Task.forResult(Boolean.valueOf(false));
        } else {
            ContentValues cv = toContentValues(record, withCount, withStatus, withNote);
            return DatabaseFacade.update(strings[2], cv, NameUtil.buildSelection(new String[]{strings[7], strings[8]}), new String[]{record.getIdentity(), record.getImportType()}).continueWith(new ConditionalUpdateTask(publish, record, cv));
        }
    }

    /**
     * The selection is built before the readiness check. readLast keeps the last matching row, so
     * if several rows share an id, the last one wins.
     */
    protected static DownloadRecord findById(long id) {
        String selection = NameUtil.buildSelection(new String[]{strings[1]});
        String[] selectionArgs = {String.valueOf(id)};
        if (!MessageHelper.checkSdkReady(strings[9])) {
            return null;
        }
        return readLast(DatabaseFacade.query(strings[2], null, selection, selectionArgs, null, null));
    }

    /**
     * Writes every optional column group and skips the readiness check. The continuation receives
     * the record and the same values.
     */
    protected static Task<Long> insertRecord(DownloadRecord record) {
        ContentValues cv = toContentValues(record, true, true, true);
        return DatabaseFacade.insert(strings[2], cv).continueWithTask(new UpdateOnFound(record, cv));
    }

    /**
     * Fills the caller's map in place, keyed by row id. Rows that are found replace the map's
     * entries for those ids, and ids missing from the table keep their current values.
     */
    static void loadByIds(Map<Long, DownloadRecord> recordMap) {
        if (!MessageHelper.checkSdkReady(strings[42])) {
            return;
        }
        Set<Long> keys = recordMap.keySet();
        String choose = NameUtil.buildInClause(strings[1], keys);
        String sql;
        // An empty IN clause, for example from an empty map, logs and returns before any query is
        // run.
        if (TextUtils.isEmpty(choose)) {
            Logger.debug(strings[11], strings[41]);
            sql = null;
        } else {
            // Raw SQL is the strings[40] prefix followed by the IN clause, run with no bound
            // arguments.
            sql = strings[40] + choose;
        }
        if (sql == null) {
            Logger.warn(strings[11], strings[39]);
            return;
        }
        fillMap(DatabaseFacade.querySync(sql, (String[]) null), recordMap);
    }

    /**
     * Reads the status column strings[18] with no readiness check; it returns 0 when the id has no
     * row.
     */
    static int getStatusById(long id) {
        return queryIntWhere(strings[1], new String[]{String.valueOf(id)}, strings[18]);
    }

    /**
     * Gives null when the SDK is not ready but an empty list when no rows match, so callers must
     * handle both. The rows from readRecord are added as GroupInfo.
     */
    static List<GroupInfo> loadAll() {
        if (!MessageHelper.checkSdkReady(strings[4])) {
            return null;
        }
        return readAsList(DatabaseFacade.query(strings[2], null, strings[3], null, null, null));
    }

    /**
     * Returns the id of the first row matching both keys, or 0 when the SDK is not ready or
     * nothing matches.
     */
    static long findIdByKeys(String contentKey, String cacheKey) {
        if (!MessageHelper.checkSdkReady(strings[20])) {
            return 0;
        }
        return readFirstId(DatabaseFacade.query(strings[2], new String[]{strings[1]}, NameUtil.buildSelection(new String[]{strings[7], strings[8]}), new String[]{contentKey, cacheKey}, null, null));
    }

    static Task<Boolean> updateByIds(Collection<Long> ids, ContentValues values) {
        // A null or empty id collection, or an SDK that is not ready, gives false without any
        // database call.
        if (MessageHelper.checkSdkReady(strings[6]) && ids != null) {
            if (!ids.isEmpty()) {
                return DatabaseFacade.update(strings[2], values, NameUtil.buildInClause(strings[1], ids), null).continueWith(new BatchUpdateTask(ids, values));
            }
        }
        return Task.forResult(Boolean.valueOf(false));
    }

    /**
     * Synchronous upsert: it counts the rows for the identity and import-type pair, then updates
     * them or inserts a new row.
     */
    static boolean saveSync(DownloadRecord record, boolean publish, boolean withCount, boolean withStatus, boolean withNote) {
        if (record == null) {
            Logger.error(strings[11], strings[14]);
            return false;
        }
        // Resolves the state from the description before the values are built from the record.
        resolveState(record);
        String id = record.getIdentity();
        String importType = record.getImportType();
        // The count query is strings[12] followed by the pair selection, read through
        // hasPositiveCount. If the SDK is not ready the row counts as absent, so the insert path
        // runs.
        boolean exists = MessageHelper.checkSdkReady(strings[9]) && hasPositiveCount(DatabaseFacade.querySync(strings[12] + NameUtil.buildSelection(new String[]{strings[7], strings[8]}), new String[]{id, importType}));
        if (exists) {
            if (!MessageHelper.checkSdkReady(strings[6]) || record == null) {
                exists = false;
            } else {
                ContentValues cv = toContentValues(record, withCount, withStatus, withNote);
                // On the update path, exists becomes the update result, so the return value
                // reports whether the write succeeded rather than whether the row existed.
                exists = DatabaseFacade.updateSync(strings[2], cv, NameUtil.buildSelection(new String[]{strings[7], strings[8]}), new String[]{record.getIdentity(), record.getImportType()});
                // Listeners are told of an update only when publish is true.
                if (exists && publish) {
                    notifyChanged(record, cv);
                }
            }
        } else {
            // Inserts write every optional group and notify whenever the new id is above 0,
            // whatever publish is.
            ContentValues cv2 = toContentValues(record, true, true, true);
            long headerId = DatabaseFacade.insertSync(strings[2], cv2);
            if (headerId > 0) {
                notifyChanged(record, cv2);
            }
            exists = headerId > 0;
        }
        return exists;
    }

    /**
     * Asynchronous form of saveSync. The existence count runs through queryAsync and is mapped to
     * a Boolean by CursorMapper, which is false when the SDK is not ready, and ConversationLoader
     * then continues with the record.
     */
    public static Task<Boolean> save(DownloadRecord record) {
        if (record == null) {
            Logger.error(strings[11], strings[10]);
            return Task.forResult(Boolean.valueOf(false));
        }
        Task<Boolean> isExist;
        resolveState(record);
        String id = record.getIdentity();
        String importType = record.getImportType();
        if (MessageHelper.checkSdkReady(strings[9])) {
            StringBuilder append = new StringBuilder().append(strings[12]);
            String[] keyColumns = new String[2];
            keyColumns[0] = strings[7];
            keyColumns[1] = strings[8];
            isExist = DatabaseFacade.queryAsync(append.append(NameUtil.buildSelection(keyColumns)).toString(), new String[]{id, importType}).continueWith(new CursorMapper());
        } else {
            isExist = Task.forResult(Boolean.valueOf(false));
        }
        return isExist.continueWithTask(new ConversationLoader(record));
    }

    /**
     * Returns the stored flag as an int: toContentValues writes 1 or 0 and readRecord treats only
     * 1 as visible; 0 also comes back when the id has no row.
     */
    static int getVisibleById(long id) {
        return queryIntWhere(strings[1], new String[]{String.valueOf(id)}, strings[5]);
    }

    /**
     * Returns 0 both for a stored count of zero and for an id with no row.
     */
    static int getCountById(long id) {
        return queryIntWhere(strings[1], new String[]{String.valueOf(id)}, strings[0]);
    }

    /**
     * Returns a two-element array holding the strings[7] value and then the strings[8] value. It
     * gives null when the SDK is not ready and an array of two nulls when the id has no row.
     */
    static String[] findKeysById(long id) {
        if (!MessageHelper.checkSdkReady(strings[21])) {
            return null;
        }
        return readKeyPair(DatabaseFacade.query(strings[2], new String[]{strings[7], strings[8]}, NameUtil.buildSelection(new String[]{strings[1]}), new String[]{String.valueOf(id)}, null, null));
    }

    static String getTitleById(long id) {
        return queryStringWhere(strings[1], new String[]{String.valueOf(id)}, strings[15]);
    }

    /**
     * Builds the where clause by adding the suffix strings[17] to the column name given as clause,
     * binding selectionArgs, and projects only the requested column. For example, strings[1] with
     * the id argument selects one row's column.
     */
    private static int queryIntWhere(String clause, String[] selectionArgs, String column) {
        StringBuilder sb = new StringBuilder();
        String[] columns = new String[1];
        columns[0] = column;
        return queryInt(DatabaseFacade.query(strings[2], columns, sb.append(clause).append(strings[17]).toString(), selectionArgs, null, null), column);
    }

    static String getNoteById(long id) {
        return queryStringWhere(strings[1], new String[]{String.valueOf(id)}, strings[19]);
    }

    /**
     * Reads every row but keeps only the last; it returns null for a null or empty cursor.
     */
    private static DownloadRecord readLast(Cursor cursor) {
        DownloadRecord record = null;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                record = readRecord(cursor);
            }
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * Never returns null: a null or empty cursor gives an empty list.
     */
    private static List<GroupInfo> readAsList(Cursor cursor) {
        List<GroupInfo> list = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(readRecord(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    private static String[] readKeyPair(Cursor cursor) {
        String[] pair = new String[2];
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return pair;
        }
        try {
            if (cursor.moveToNext()) {
                pair[0] = cursor.getString(cursor.getColumnIndex(strings[7]));
                pair[1] = cursor.getString(cursor.getColumnIndex(strings[8]));
            }
            return pair;
        } finally {
            cursor.close();
        }
    }

    /**
     * Picks a new chat title from the written values. A non-empty note always wins. A non-empty
     * name is used only when the stored note for this id is empty. If the name is empty and the
     * note is present but empty, the stored name is used when non-empty. Example: a null note,
     * name "a" and no stored note give title "a".
     */
    private static void notifyChanged(DownloadRecord record, ContentValues cv) {
        if (record == null) {
            return;
        }
        String identity = record.getIdentity();
        String importType = record.getImportType();
        long id = record.getId();
        String name = cv.getAsString(strings[22]);
        String note = cv.getAsString(strings[19]);
        boolean hasHeader = !TextUtils.isEmpty(note);
        String title = null;
        if (!hasHeader) {
            if (!TextUtils.isEmpty(name)) {
                // Looks up the stored note so that a note saved earlier keeps priority over a
                // newly written name.
                if (TextUtils.isEmpty(queryStringWhere(strings[1], new String[]{String.valueOf(id)}, strings[19]))) {
                    Logger.debug(strings[11], strings[24]);
                    title = name;
                }
            } else if (note != null) {
                title = queryStringWhere(strings[1], new String[]{String.valueOf(id)}, strings[22]);
                if (TextUtils.isEmpty(title)) {
                    title = null;
                } else {
                    Logger.debug(strings[11], strings[26]);
                }
            }
        } else {
            Logger.debug(strings[11], strings[23]);
            title = note;
        }
        if (title != null) {
            Logger.debug(strings[11], strings[27] + title);
            MessageCache2.getInstance().updateTitle(ChatType.single, identity, importType, title);
        }
        // The summary is updated with the file's absolute path only when the record has a file.
        if (record.getFile() != null) {
            Logger.debug(strings[11], strings[25] + record.getFile());
            MessageCache2.getInstance().updateSummary(ChatType.single, identity, importType, record.getFile().getAbsolutePath());
        }
        // MessageCache2 always receives the full written values, whether or not a title or summary
        // changed.
        MessageCache2.getInstance().updateValues(identity, importType, cv);
        // AppContext is refreshed only when the values include the status column strings[18],
        // which toContentValues adds only with withStatus.
        if (cv.containsKey(strings[18])) {
            AppContext.refresh();
        }
        // The final Notifier call runs for every non-null record, even when nothing else changed.
        Notifier.notifyChanged(identity, importType, id);
    }

    /**
     * Updates by row id. The continuation receives the id and the values, and the result is false
     * without a database call when the SDK is not ready.
     */
    static Task<Boolean> updateById(ContentValues cv, long id) {
        if (!MessageHelper.checkSdkReady(strings[6])) {
            return Task.forResult(Boolean.valueOf(false));
        }
        return DatabaseFacade.update(strings[2], cv, NameUtil.buildSelection(new String[]{strings[1]}), new String[]{String.valueOf(id)}).continueWith(new SingleUpdateTask(id, cv));
    }

    private static void fillMap(Cursor cursor, Map<Long, DownloadRecord> recordMap) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    DownloadRecord record = readRecord(cursor);
                    // Puts each row under its own id, so the map key always equals the record's
                    // id.
                    recordMap.put(Long.valueOf(record.getId()), record);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static String queryStringWhere(String clause, String[] selectionArgs, String column) {
        StringBuilder sb = new StringBuilder();
        String[] columns = new String[1];
        columns[0] = column;
        return queryString(DatabaseFacade.query(strings[2], columns, sb.append(clause).append(strings[17]).toString(), selectionArgs, null, null), column);
    }

    /**
     * Returns "" when there is no row, but may return null when the row's column itself is null,
     * so callers test with TextUtils.isEmpty.
     */
    private static String queryString(Cursor cursor, String column) {
        String value = "";
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return value;
        }
        try {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(column));
            }
            return value;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the id column of the first row, or 0 for a null or empty cursor.
     */
    private static long readFirstId(Cursor cursor) {
        long id = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        try {
            if (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex(strings[1]));
            }
            return id;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps one cursor row to a record; the caller positions the cursor and keeps ownership of it.
     */
    private static DownloadRecord readRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String identity;
        DownloadRecord record = new DownloadRecord();
        record.setId(cursor.getLong(cursor.getColumnIndex(strings[1])));
        record.setIdentity(cursor.getString(cursor.getColumnIndex(strings[7])));
        record.setName(cursor.getString(cursor.getColumnIndex(strings[22])));
        record.setNote(cursor.getString(cursor.getColumnIndex(strings[19])));
        record.setTitle(cursor.getString(cursor.getColumnIndex(strings[15])));
        record.setSource(cursor.getString(cursor.getColumnIndex(strings[34])));
        record.setLabel(cursor.getString(cursor.getColumnIndex(strings[38])));
        record.setCategory(cursor.getString(cursor.getColumnIndex(strings[29])));
        record.setContent(cursor.getString(cursor.getColumnIndex(strings[28])));
        record.setType(cursor.getInt(cursor.getColumnIndex(strings[35])));
        record.setCount(cursor.getInt(cursor.getColumnIndex(strings[0])));
        record.setStatus(cursor.getInt(cursor.getColumnIndex(strings[18])));
        String description = cursor.getString(cursor.getColumnIndex(strings[32]));
        // The visible column is stored as an int, and only 1 counts as visible.
        boolean visible = cursor.getInt(cursor.getColumnIndex(strings[5])) == 1;
        record.setVisible(visible);
        record.setExtra(cursor.getString(cursor.getColumnIndex(strings[33])));
        record.setDescription(description);
        // Runs after setDescription so the state is derived from the value just read.
        resolveState(record);
        record.setTag(cursor.getString(cursor.getColumnIndex(strings[31])));
        record.setPriority(cursor.getInt(cursor.getColumnIndex(strings[36])));
        String importType = cursor.getString(cursor.getColumnIndex(strings[8]));
        // A row with no import type gets the app key in memory.
        if (TextUtils.isEmpty(importType)) {
            record.setImportType(AppConfig.getAppKey());
            identity = record.getIdentity();
            // When the SDK is ready and the identity is known, the app key is written back to
            // every row with that identity. The filter is only on strings[7], so rows under other
            // import types are changed too, and the record is returned at once.
            if (MessageHelper.checkSdkReady(strings[37])) {
                if (identity != null) {
                    // Persist a fresh value for rows stored without one
                    ContentValues cv = new ContentValues();
                    cv.put(strings[8], AppConfig.getAppKey());
                    DatabaseFacade.update(strings[2], cv, NameUtil.buildSelection(new String[]{strings[7]}), new String[]{identity});
                    return record;
                }
                // Only a row with a null identity reaches this log, and it is not written back.
                Logger.info(strings[11], strings[30]);
            }
            Task.forResult(Boolean.valueOf(false));
        } else {
            record.setImportType(importType);
        }
        return record;
    }

    /**
     * Returns 0 both for a stored zero and when there is no row.
     */
    private static int queryInt(Cursor cursor, String column) {
        int value = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        try {
            if (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex(column));
            }
            return value;
        } finally {
            cursor.close();
        }
    }

    // Maps the stored state text to its state; unmatched text leaves the state unchanged.
    private static void resolveState(DownloadRecord record) {
        // Called before the writes in save and saveSync and after each row is read, so the state
        // follows the description column.
        String state = record.getDescription();
        if ("".equals(state)) {
            record.setState(GroupInfo.ItemState.PRIMARY);
        } else if ("".equals(state)) {
            record.setState(GroupInfo.ItemState.SECONDARY);
        } else if ("".equals(state)) {
            record.setState(GroupInfo.ItemState.TERTIARY);
        }
    }

    /**
     * Keeps the strings[13] column of the last row and is true only when that value is above 0; a
     * null or empty cursor gives false.
     */
    private static boolean hasPositiveCount(Cursor cursor) {
        int count = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[13]));
                }
            } finally {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * Always writes thirteen base columns, including the id, so updates also write record.getId()
     * into the matched rows. withCount adds strings[0], withStatus adds strings[18], and withNote
     * adds the visible flag as 1 or 0 together with the note and title. For example, (true, false,
     * false) yields fourteen entries.
     */
    private static ContentValues toContentValues(DownloadRecord record, boolean withCount, boolean withStatus, boolean withNote) {
        ContentValues cv = new ContentValues();
        cv.put(strings[1], Long.valueOf(record.getId()));
        cv.put(strings[7], record.getIdentity());
        cv.put(strings[22], record.getName());
        cv.put(strings[34], record.getSource());
        cv.put(strings[32], record.getDescription());
        cv.put(strings[38], record.getLabel());
        cv.put(strings[29], record.getCategory());
        cv.put(strings[31], record.getTag());
        cv.put(strings[8], record.getImportType());
        cv.put(strings[35], Integer.valueOf(record.getType()));
        cv.put(strings[28], record.getContent());
        cv.put(strings[36], Integer.valueOf(record.getPriority()));
        cv.put(strings[33], record.getExtra());
        if (withCount) {
            cv.put(strings[0], Integer.valueOf(record.getCount()));
        }
        if (withStatus) {
            cv.put(strings[18], Integer.valueOf(record.getStatus()));
        }
        if (withNote) {
            cv.put(strings[5], Integer.valueOf(record.isVisible() ? 1 : 0));
            cv.put(strings[19], record.getNote());
            cv.put(strings[15], record.getTitle());
        }
        return cv;
    }

    // Entry points for the update callbacks of this package.
    static void notifyChangedById(long id, ContentValues values) {
        // Loads the record through MessageCache; if that gives null, notifyChanged returns at once
        // and nothing is published.
        notifyChanged(MessageCache.getInstance().loadById(id), values);
    }

    static void dispatchChanged(DownloadRecord record, ContentValues values) {
        // Lets other code in the package reuse the private notification path for a record it
        // already holds.
        notifyChanged(record, values);
    }

    static boolean isCountPositive(Cursor cursor) {
        // Gives package code the private count check; it closes the cursor it is given.
        return hasPositiveCount(cursor);
    }
}
