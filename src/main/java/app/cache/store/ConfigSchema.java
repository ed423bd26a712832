package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

/** The tables made at run time (message tables and member tables) as a whole. */
final class ConfigSchema {

    private ConfigSchema() {
    }

    /** Drops the message and member tables, so that a downgraded database starts afresh. */
    static void create(SQLiteDatabase db) {
        for (String table : TableSchema.findTables(db, TaskDao.message_help[5])) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        for (String table : TableSchema.findTables(db, PageStore.strings[8])) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /** Forgets the user records cached from the database before its schema changed. */
    static void clear() {
        MessageCache.getInstance().clearCache();
    }
}
