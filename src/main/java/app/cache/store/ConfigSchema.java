/*
 * create drops every table TableSchema finds for two keys, TaskDao.message_help[5] and
 * PageStore.strings[8]. clear empties MessageCache's in-memory cache.
 */
package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

final class ConfigSchema {

    static void create(SQLiteDatabase db) {
        for (String table : TableSchema.findTables(db, TaskDao.message_help[5])) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        for (String table : TableSchema.findTables(db, PageStore.strings[8])) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    static void clear() {
        MessageCache.getInstance().clearCache();
    }
}
