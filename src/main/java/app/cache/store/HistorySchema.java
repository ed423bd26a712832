/*
 * upgrade adds any missing message columns to every table TableSchema finds for the
 * TaskDao.message_help[5] key.
 */
package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

final class HistorySchema {

    static void upgrade(SQLiteDatabase db, int oldVersion) {
        String[][] columns = TableSchema.messageColumns();
        for (String table : TableSchema.findTables(db, TaskDao.message_help[5])) {
            TableSchema.addMissingColumns(db, table, columns);
        }
    }
}
