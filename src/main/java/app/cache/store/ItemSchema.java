package app.cache.store;

import android.database.sqlite.SQLiteDatabase;

/** Schema of the member tables of PageStore (one table per group). */
final class ItemSchema {

    private ItemSchema() {
    }

    /** Columns of a member table with their SQL types, the member id first. */
    static String[][] columns() {
        String[] c = PageStore.strings;
        return new String[][]{{c[4], "INTEGER PRIMARY KEY"}, {c[7], "INTEGER"}, {c[5], "INTEGER"}, {c[6], "TEXT"},
                {c[8], "INTEGER"}};
    }

    static String createSql(String tableName) {
        return TableSchema.createSql(tableName, columns());
    }

    /** Gives every member table the columns a member table has now. */
    static void upgrade(SQLiteDatabase db, int oldVersion) {
        String[][] columns = columns();
        for (String table : TableSchema.findTables(db, PageStore.strings[8])) {
            TableSchema.addMissingColumns(db, table, columns);
        }
    }
}
