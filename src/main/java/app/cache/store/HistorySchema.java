package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

/** Upgrade of the message tables (the chat history, one table per conversation). */
final class HistorySchema {

    private HistorySchema() {
    }

    /** Gives every message table the columns a message table has now. */
    static void upgrade(SQLiteDatabase db, int oldVersion) {
        String[][] columns = TableSchema.messageColumns();
        for (String table : TableSchema.findTables(db, TaskDao.message_help[5])) {
            TableSchema.addMissingColumns(db, table, columns);
        }
    }
}
