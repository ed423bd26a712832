/*
 * Defines the five-column layout of per-page tables, with names taken from PageStore.strings and
 * the first column an INTEGER PRIMARY KEY. createSql builds a table from that layout. upgrade adds
 * any missing columns to every existing table found for PageStore.strings[8].
 */
package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

final class ItemSchema {

    static String[][] columns() {
        String[] c = PageStore.strings;
        return new String[][]{{c[4], "INTEGER PRIMARY KEY"}, {c[7], "INTEGER"}, {c[5], "INTEGER"}, {c[6], "TEXT"},
                {c[8], "INTEGER"}};
    }

    static String createSql(String tableName) {
        return TableSchema.createSql(tableName, columns());
    }

    static void upgrade(SQLiteDatabase db, int oldVersion) {
        String[][] columns = columns();
        for (String table : TableSchema.findTables(db, PageStore.strings[8])) {
            TableSchema.addMissingColumns(db, table, columns);
        }
    }
}
