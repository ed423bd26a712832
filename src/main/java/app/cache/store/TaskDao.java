/*
 * Stores and reads message rows in a named SQLite table through DatabaseFacade, turning a Message
 * into a ContentValues row and back. Most methods first check that the table exists with
 * isTableReady; when it does not, they log and return 0, null, false or the caller's list
 * unchanged. Column names, SQL fragments and log texts come from message_help, which the static
 * initializer decodes before any method can run. Rows are looked up either by the row id column or
 * by the link id column. readTask rebuilds a Message and may start asynchronous writes back to the
 * same row, and the async update methods chain a table-existence Task with
 * UpdateValuesContinuation.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import bolts.Task;
import app.cache.entry.CacheEntry;
import app.cache.entry.CompositeEntry;
import app.cache.summary.TaskSummary;
import chat.type.ChatType;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import app.chat.store.Message;
import app.proto.metrics.ContactRef;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageFactory;
import app.request.MessageHelper;
import app.request.NameUtil;
import sdk.im.android.client.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class TaskDao {
    /**
     * Decoded strings looked up by index; an index always means the same text, so wherever it
     * appears, index 14 selects by row id and index 5 selects by link id.
     */
    static final String[] message_help;

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each entry is decoded one character at a time, and the result is interned so equal
        // strings share one instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                // XOR with the key for this position; applying the same XOR again restores the
                // input, so one routine both encodes and decodes.
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            decoded[index] = new String(chars).intern();
        }
        message_help = decoded;
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static int keyAt(int position) {
        // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2, so it
        // uses the same key value as position 2.
        switch (position % 5) {
            case 0:
                return 115;
            case 1:
                return 106;
            case 2:
                return 81;
            case 3:
                return 97;
            default:
                return 111;
        }
    }

    /**
     * Checks if the table exists.
     *
     * @param tableName the table name
     * @return whether the table exists or not
     */
    public static Boolean isTableReady(String tableName) {
        // A null or empty name returns false before any query, so no SQL is ever built around an
        // empty table name.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        // The table counts as existing when this query returns at least one row; hasRows also
        // closes the cursor.
        return hasRows(DatabaseFacade.querySync(message_help[0] + tableName + "", (String[]) null));
    }

    /**
     * Deletes the table matching the table name.
     *
     * @param tableName the table name
     */
    public static void deleteTable(String tableName) {
        // The drop statement runs only for an existing table; otherwise the call only logs and
        // does nothing.
        if (isTableReady(tableName)) {
            DatabaseFacade.execute(message_help[33] + tableName);
        } else {
            Logger.debug(message_help[4], message_help[32]);
        }
    }


    /**
     * Returns the row id the message ended up under, or 0 when the table is missing, in which case
     * the message index is left untouched.
     */
    public static Long saveTask(Message task, String tableName) {
        ContentValues contentValues = toContentValues(task);
        Long id = 0L;
        if (isTableReady(tableName)) {
            int taskId;
            // A non-zero file id that already has a row reuses that row instead of inserting a
            // second one; for example, if file id 42 is stored as row 7, the call returns 7 and
            // inserts nothing.
            if (0L != task.getFileId() && (taskId = findIdByLinkId(task.getFileId(), tableName)) != 0) {
                id = (long) taskId;
            } else {
                id = DatabaseFacade.insertSync(tableName, contentValues);
            }

            // Writes the chosen id back into the message so later updates by row id can find it.
            task.setMessageIndex(id.intValue());
        } else {
            Logger.debug(message_help[4], message_help[31]);
        }

        return id;
    }


    public static Message findTaskById(final int id, final Object source, final ChatType chatType, final String tableName) {
        if(TaskDao.isTableReady(tableName)) {
            // Selects by the row id column with ordering message_help[12]; readFirst keeps only
            // the first row and closes the cursor.
            return readFirst(DatabaseFacade.query(tableName, ((String[])null), NameUtil.buildSelection(new String[]{message_help[14]}), new String[]{id + ""}, message_help[12], null), tableName, source, chatType);

        } else {
            Logger.debug(message_help[4], message_help[13]);
            return null;
        }
    }


    public static Message findTaskByKey(final long link, final Object source, final ChatType chatType, final String tableName) {
        if(!TaskDao.isTableReady(tableName)) {
            Logger.debug(message_help[4], message_help[13]);
            return null;
        }

        // Same as findTaskById, but matches the link id column, so if several rows share a link
        // id, the ordering decides which one is returned.
        return TaskDao.readFirst(DatabaseFacade.query(tableName, ((String[])null), NameUtil.buildSelection(new String[]{message_help[5]}), new String[]{link + ""}, message_help[12], null), tableName, source, chatType);
    }


    public static Message findAnyTask(final Object source, final ChatType chatType, final String tableName) {
        if(TaskDao.isTableReady(tableName)) {
            // No selection is applied, so this returns the first row of the whole table under
            // ordering message_help[38].
            String orderBy = message_help[38];
            return TaskDao.readFirstTask(DatabaseFacade.query(tableName, ((String[])null), ((String)null), ((String[])null), orderBy, ""), tableName, source, chatType);
        } else {
            Logger.debug(message_help[4], message_help[39]);
            return null;
        }
    }


    /**
     * readTask does not set the source or the chat type, so every lookup path attaches them here.
     */
    private static Message readTaskWithExtras(String tableName, Cursor cursor, Object source, ChatType chatType) {
        Message task = readTask(tableName, cursor);
        if (task == null) {
            return null;
        }

        task.setSource(source);
        task.setSessionType(chatType);
        return task;
    }


    public static Boolean deleteById(int id, String tableName) {
        if (isTableReady(tableName)) {
            return DatabaseFacade.deleteSync(tableName, NameUtil.buildSelection(new String[]{message_help[14]}), new String[]{id + ""});
        } else {
            Logger.debug(message_help[4], message_help[45]);
            return false;
        }
    }

    public static boolean updateContent(String tableName, int id, CacheEntry taskContent) {
        ContentValues values = new ContentValues();
        // Content and type are written together because readTask parses the content column
        // according to the type column.
        values.put(message_help[22], taskContent.toJsonString());
        values.put(message_help[25], String.valueOf(taskContent.getType()));
        return updateRowById(tableName, id, values).booleanValue();
    }

    public static boolean updatePriority(String tableName, int id, PushPriority pushPriority) {
        ContentValues values = new ContentValues();
        // The enum name is stored so that PushPriority.valueOf in readTask can parse it back.
        values.put(message_help[15], pushPriority.toString());
        return updateRowById(tableName, id, values).booleanValue();
    }

    public static Task<Boolean> updateTasks(final long id, final Collection<Message> collection, String msgTableName) {
        // The update work runs inside TasksUpdater on the facade's async executor; this method
        // only wraps it in a Task.
        return DatabaseFacade.executeAsync(new TasksUpdater(msgTableName, id, collection));
    }

    private static Task<Boolean> updateWithValues(final String tableName, final int id, final ContentValues contentValues) {
        // Bolts runs an onSuccessTask continuation only after the existence Task completes without
        // an error or cancellation.
        return TaskDao.tableExistsAsync(tableName).onSuccessTask(new UpdateValuesContinuation(tableName, contentValues, id));
    }


    public static Task<Boolean> updateContentAsync(final String tableName, final int id, final CacheEntry cacheEntry) {
        final ContentValues contentValues = new ContentValues();
        // Unlike updateContent, this writes only the content column and leaves the stored type as
        // it is.
        contentValues.put(message_help[22], cacheEntry.toJsonString());
        return TaskDao.updateWithValues(tableName, id, contentValues);
    }

    public static Task<Boolean> updatePriorityAsync(final String tableName, final int id, final PushPriority pushPriority) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(message_help[15], pushPriority.toString());
        return TaskDao.updateWithValues(tableName, id, contentValues);
    }



    /**
     * Sets the timestamp of the row with the given id.
     *
     * @param tableName the table name
     * @param id        the id of the row to update
     * @param timestamp the timestamp to update to
     */
    public static boolean updateTimestamp(String tableName, int id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(message_help[23], Long.valueOf(timestamp));
        return updateRowById(tableName, id, values).booleanValue();
    }



    /**
     * Sets the link id of the row with the given id.
     *
     * @param tableName the table name
     * @param id        the id of the row to update
     * @param linkId    the link id to update to
     */
    public static boolean updateLinkId(String tableName, int id, Long linkId) {
        ContentValues values = new ContentValues();
        values.put(message_help[5], linkId);
        return updateRowById(tableName, id, values).booleanValue();
    }



    /**
     * Writes the state only when it is newer than the stored one. For example, with a stored state
     * time of 100, a setTime of 150 writes both state and time, while a setTime of 100 returns
     * false without writing.
     */
    public static boolean updateProgressIfGreater(String tableName, long linkId, int state, long setTime) {
        // queryStateTime returns 0 when no row or table exists, so any positive setTime passes
        // this check; updateRowByKey then decides the result.
        if (setTime > queryStateTime(linkId, tableName)) {
            ContentValues values = new ContentValues();
            values.put(message_help[16], Integer.valueOf(state));
            values.put(message_help[3], Long.valueOf(setTime));
            return updateRowByKey(tableName, linkId, values).booleanValue();
        }
        return false;
    }


    /**
     * Maps every persisted field; readTask reads the same columns back, so a column added here
     * must also be read there.
     */
    static ContentValues toContentValues(Message task) {

        ContentValues values = new ContentValues();
        values.put(message_help[26], task.getSenderId());
        values.put(message_help[21], task.getTag());
        values.put(message_help[24], task.getDeliveryMode().toString());
        values.put(message_help[19], JsonUtil.toJson(task.getExtras()));

        // Composite content is cast to CompositeEntry before it is serialized; every other type
        // uses the CacheEntry serializer.
        values.put(message_help[22], ContentType.COMPOSITE == task.getContentType() ? ((CompositeEntry) task.getContent()).toJsonString() : task.getContent().toJsonString());

        values.put(message_help[25], task.getContentType().toString());
        values.put(message_help[15], task.getPushPriority().toString());
        values.put(message_help[23], Long.valueOf(task.getTimestamp()));
        values.put(message_help[27], task.getTargetName());
        values.put(message_help[5], task.getFileId());
        values.put(message_help[18], task.text);
        // intValue() requires a non-null level, otherwise this throws NullPointerException.
        values.put(message_help[17], Integer.valueOf(task.getLevel().intValue()));
        int read;
        // The boolean is stored as 1 or 0 because readTask reads this column with getInt.
        if(task.isRead()) {
            read = 1;
        } else {
            read = 0;
        }

        values.put(message_help[20], Integer.valueOf(read));
        values.put(message_help[16], Integer.valueOf(task.getState()));
        values.put(message_help[3], Long.valueOf(task.getStateTime()));

        return values;
    }


    /**
     * Returns the stored state time for a link id, or 0 when the table is missing or no row
     * matches.
     */
    private static long queryStateTime(long linkId, String tableName) {
        long stateTime = 0;
        if (isTableReady(tableName)) {
            Cursor cursor = DatabaseFacade.query(tableName, new String[]{message_help[3]}, NameUtil.buildSelection(new String[]{message_help[5]}), new String[]{String.valueOf(linkId)}, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    // Only the first matching row is read.
                    if (cursor.moveToNext()) {
                        stateTime = cursor.getLong(cursor.getColumnIndex(message_help[3]));
                    }
                } catch (Throwable e) {
                    // Any failure closes the cursor before rethrowing; the normal path closes it
                    // right after the try block.
                    cursor.close();
                    throw e;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        Logger.verbose(message_help[4], message_help[2] + linkId + message_help[1] + stateTime);
        return stateTime;
    }


    public static List<Long> queryTimestamps(int key, String tableName) {
        List<Long> timestamps = new ArrayList<>();
        if (isTableReady(tableName)) {
            // The key is concatenated into the SQL text as a number; each returned row contributes
            // its timestamp column, and a missing table gives an empty list.
            Cursor cursor = DatabaseFacade.querySync(message_help[44] + tableName + message_help[40] + key, (String[]) null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        timestamps.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(message_help[23]))));
                    }
                } catch (Throwable e) {
                    cursor.close();
                    throw e;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        Logger.verbose(message_help[4], message_help[41] + key + message_help[43] + tableName + message_help[42] + timestamps);
        return timestamps;
    }


    /**
     * Closes any non-null cursor in both branches, so callers must not use the cursor afterwards;
     * a null cursor yields false.
     */
    static boolean hasRows(Cursor cursor) {
        Boolean exists = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            exists = true;
        } else if (cursor != null) {
            cursor.close();
        }

        return exists.booleanValue();
    }


    /**
     * Async counterpart of isTableReady; an empty name completes at once with false and never
     * reaches the database.
     */
    private static Task<Boolean> tableExistsAsync(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return Task.forResult(false);
        }

        // TableExistsContinuation turns the cursor result of the async query into the Boolean
        // result.
        return DatabaseFacade.queryAsync(message_help[0] + tableName + "", (String[]) null).continueWith(new TableExistsContinuation());
    }

    /**
     * Returns null for a null cursor, and null for an empty one after closing it; otherwise it
     * returns the first row as a message and always closes the cursor.
     */
    private static Message readFirstTask(Cursor cursor, String tableName, Object source, ChatType sourceContent) {
        Message task = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    task = readTaskWithExtras(tableName, cursor, source, sourceContent);
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        } else if (cursor == null) {
            return null;
        }

        cursor.close();
        return task;
    }


    /**
     * Loads the summaries for the given contacts from the table.
     *
     * @param tableName   the table name
     * @param contactRefs the contacts to load summaries for
     * @return the task delivering the loaded summaries
     */
    public static Task<List<TaskSummary>> loadAllAsync(final String tableName, final Collection<ContactRef> contactRefs) {
        // SummaryQuery does the per-contact reads on the facade's executor; this method only
        // schedules it.
        return DatabaseFacade.executeAsync(new SummaryQuery(contactRefs, tableName));
    }


    /**
     * Same contract as readFirstTask: null for a null or empty cursor, the first row otherwise,
     * and every non-null cursor is closed.
     */
    private static Message readFirst(Cursor cursor, String tableName, Object source, ChatType chatType) {
        Message task = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    task = readTaskWithExtras(tableName, cursor, source, chatType);
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        } else if (cursor == null) {
            return null;
        }


        cursor.close();
        return task;
    }


    private static Boolean updateRowById(String tableName, int id, ContentValues contentValues) {
        if (isTableReady(tableName)) {
            // Updates by row id and returns the facade's result; a missing table logs and gives
            // false.
            return DatabaseFacade.updateSync(tableName, contentValues, NameUtil.buildSelection(new String[]{message_help[14]}), new String[]{id + ""});
        }

        Logger.debug(message_help[4], message_help[11]);
        return false;
    }


    static Boolean updateRowByKey(String tableName, long linkId, ContentValues contentValues) {
        if (isTableReady(tableName)) {
            // Matches on link id, so every row sharing that link id receives the same values.
            return DatabaseFacade.updateSync(tableName, contentValues, NameUtil.buildSelection(new String[]{message_help[5]}), new String[]{linkId + ""});
        }

        Logger.debug(message_help[4], message_help[11]);
        return false;
    }


    /**
     * Reads a task from the current row of the cursor.
     *
     * @param tableName the table name
     * @param cursor    the cursor
     * @return the task read from the row
     */
    private static Message readTask(String tableName, Cursor cursor) {
        // Reads the current cursor row without moving it; callers position the cursor first.
        if (cursor == null) {
            return null;
        }

        // Timestamp, link id and row id are read before branching because both construction paths
        // need them.
        String contentTypeStr = cursor.getString(cursor.getColumnIndex(message_help[25]));
        long timestamp = cursor.getLong(cursor.getColumnIndex(message_help[23]));
        long linkId = cursor.getLong(cursor.getColumnIndex(message_help[5]));

        int id = cursor.getInt(cursor.getColumnIndex(message_help[14]));

        ContentType contentType = null;
        // An unrecognized type name becomes UNSUPPORTED instead of throwing, so an old or unknown
        // row can still load.
        try {
            contentType = ContentType.valueOf(contentTypeStr);
        } catch (IllegalArgumentException e) {
            contentType = ContentType.UNSUPPORTED;
        }

        String targetName;
        Message task;

        if (contentType == ContentType.UNSUPPORTED) {
            Logger.warn(message_help[4], message_help[28]);
            // Unsupported rows are rebuilt by MessageFactory from the text column and delivery
            // mode. The result may carry a resolved type, which triggers the rewrite further down;
            // a null result ends the read at the null check.
            task = MessageFactory.create(cursor.getString(cursor.getColumnIndex(message_help[18])),
                    DeliveryMode.valueOf(cursor.getString(cursor.getColumnIndex(message_help[24]))), timestamp, linkId, 0, 0L, null, false);
        } else {
            task = new Message();
            // The content JSON is parsed according to the resolved content type.
            CacheEntry content = CacheEntry.fromString(cursor.getString(cursor.getColumnIndex(message_help[22])), contentType);

            task.setContent(content);
            task.setStatus(contentType);
            task.setStatusName(contentTypeStr);
            task.setTimestamp(timestamp);
            task.setFileId(Long.valueOf(linkId));
        }

        if (task == null) {
            return null;
        }
        // The fields below are common to both construction paths and are applied after either one.
        task.markPriority();
        task.setMessageIndex(id);
        task.setTargetId(cursor.getString(cursor.getColumnIndex(message_help[26])));
        task.setTag(cursor.getString(cursor.getColumnIndex(message_help[21])));
        // valueOf must match the names that toContentValues stored with toString, or it throws
        // IllegalArgumentException.
        task.setChannel(DeliveryMode.valueOf(cursor.getString(cursor.getColumnIndex(message_help[24]))));
        task.setDirection(PushPriority.valueOf(cursor.getString(cursor.getColumnIndex(message_help[15]))));

        task.setLevel(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(message_help[17]))));
        task.setRead(cursor.getInt(cursor.getColumnIndex(message_help[20])));
        task.setState(cursor.getInt(cursor.getColumnIndex(message_help[16])));


        task.setStateTime(cursor.getLong(cursor.getColumnIndex(message_help[3])));
        task.setExtras(JsonUtil.fromJson(cursor.getString(cursor.getColumnIndex(message_help[19])), new ExtrasTypeToken()));

        targetName = cursor.getString(cursor.getColumnIndex(message_help[27]));

        // An empty target name is replaced in memory with the app key. When the SDK check passes,
        // the same value is also written to the row so later reads find it stored.
        if (TextUtils.isEmpty(targetName)) {
            task.setTargetName(AppConfig.getAppKey());

            if (!MessageHelper.checkSdkReady(message_help[29])) {
                Task.forResult(false);
            } else {
                ContentValues values = new ContentValues();
                values.put(message_help[27], AppConfig.getAppKey());
                // This write is only started, not awaited, so readTask returns before the row is
                // updated.
                TaskDao.tableExistsAsync(tableName).onSuccessTask(new UpdateValuesContinuation(tableName, values, task.getMessageIndex()));

            }

        } else {
            task.setTargetName(targetName);
        }



        // a row stored with an unknown type that now resolves gets its type and content rewritten
        if (contentType == ContentType.UNSUPPORTED && task.getContentType() != ContentType.UNSUPPORTED) {
            ContentValues values = new ContentValues();
            values.put(message_help[25], task.getContentType().toString());
            // The type write and the content write are separate Tasks that are neither awaited nor
            // ordered in this code.
            updateWithValues(tableName, task.getMessageIndex(), values);
            updateContentAsync(tableName, task.getMessageIndex(), task.getContent());
        }


        return task;


    }


    /**
     * Returns the row id of the first row with this link id, or 0 when none matches; unlike most
     * methods here, it does not check that the table exists first.
     */
    public static int findIdByLinkId(long linkId, String tableName) {
        int id_ = 0;
        Cursor cursor = DatabaseFacade.query(tableName, new String[]{message_help[14]}, NameUtil.buildSelection(new String[]{message_help[5]}), new String[]{linkId + ""}, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return id_;
        } else {
            cursor.moveToNext();
            id_ = cursor.getInt(cursor.getColumnIndex(message_help[14]));
            cursor.close();
            return id_;
        }
    }


    /**
     * chatId is bound to the "?" placeholder, while limit and offset are concatenated into the
     * SQL. For example, limit 20 with offset 40 skips 40 rows and reads at most 20. The rows are
     * appended to the caller's list, and that same list is returned.
     */
    public static <T extends Message> List<T> queryListInto(ArrayList<T> arrayList, String chatId, int offset, int limit, final Object source, final ChatType chatType, String tableName) {
        if (TaskDao.isTableReady(tableName).booleanValue()) {
            Cursor cursor = DatabaseFacade.querySync(((((((message_help[9] + tableName + message_help[8] + "?") + message_help[10]) + limit) + message_help[7]) + offset) + ""), new String[]{chatId});
            TaskDao.readAllInto(cursor, arrayList, tableName, source, chatType);
            return arrayList;
        } else {
            Logger.debug(message_help[4], message_help[6]);
            return arrayList;
        }
    }




    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Message> List<T> readAllInto(Cursor cursor, List<T> tasks, String tableName, final Object source, final ChatType sourceContent) {
        // A null cursor leaves the list as it was; an empty cursor is closed and adds nothing.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while(cursor.moveToNext()) {
                    // rows are read as messages and added through the raw list type
                    ((List) tasks).add(readTaskWithExtras(tableName,cursor,source,sourceContent));
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        } else {
            if (cursor == null) {
            return tasks;
            }
        }
        cursor.close();
        return tasks;
    }


    /**
     * Replaces the values of the given map with the stored states of the rows whose link ids are its keys.
     *
     * @param states    link ids mapped to states
     * @param tableName the table name
     */
    static void fillStates(Map<Long, Integer> states, String tableName) {
        // Each map value is overwritten only for link ids that have a stored row; other keys keep
        // the value the caller put in.
        Logger.verbose(message_help[4], message_help[35] + tableName + message_help[37] + states);
        // An empty map returns before querying, so the IN clause built below always lists at least
        // one link id.
        if (states.isEmpty()) {
            return;
        }
        if (isTableReady(tableName)) {
            Cursor cursor = DatabaseFacade.query(tableName, new String[]{message_help[5], message_help[16]}, NameUtil.buildInClause(message_help[5], states.keySet()), null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        // When several rows share a link id, the last row read decides the state
                        // kept in the map.
                        states.put(cursor.getLong(cursor.getColumnIndex(message_help[5])),
                                cursor.getInt(cursor.getColumnIndex(message_help[16])));
                    }
                } catch (Throwable e) {
                    cursor.close();
                    throw e;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        Logger.verbose(message_help[4], message_help[36] + states);
    }
}
