package app.cache.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class TableSchema {

    /**
     * Each row is {name, type}, and the first row is the autoincrement key that other classes
     * address as message_help[14]. Every index used here must be within the bounds of
     * message_help.
     */
    static String[][] messageColumns() {
        String[] c = TaskDao.message_help;
        return new String[][]{
                {c[14], "INTEGER PRIMARY KEY AUTOINCREMENT"}, {c[5], "INTEGER"}, {c[26], "TEXT"}, {c[21], "TEXT"},
                {c[24], "TEXT"}, {c[19], "TEXT"}, {c[22], "TEXT"}, {c[25], "TEXT"}, {c[15], "TEXT"},
                {c[23], "INTEGER"}, {c[27], "TEXT"}, {c[18], "TEXT"}, {c[17], "INTEGER"}, {c[20], "INTEGER"},
                {c[16], "INTEGER"}, {c[3], "INTEGER"}};
    }

    static void create(SQLiteDatabase db, String tableName) {
        db.execSQL(createSql(tableName, messageColumns()));
    }

    /**
     * Joins each name and type with a space and separates the columns with commas. For example,
     * table t with {{"a","INTEGER"},{"b","TEXT"}} gives CREATE TABLE IF NOT EXISTS t (a INTEGER, b
     * TEXT). The table name is appended without quoting.
     */
    static String createSql(String tableName, String[][] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i][0]).append(' ').append(columns[i][1]);
        }
        return sql.append(')').toString();
    }

    static List<String> findTables(SQLiteDatabase db, String column) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        try {
            while (cursor.moveToNext()) {
                String table = cursor.getString(0);
                if (columnsOf(db, table).contains(column)) {
                    tables.add(table);
                }
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    /**
     * SQLite's ADD COLUMN cannot declare a primary key, so that suffix is stripped and the key
     * column would be added as plain INTEGER. Columns are only ever added; an existing column with
     * a different type is left unchanged.
     */
    static void addMissingColumns(SQLiteDatabase db, String table, String[][] columns) {
        Set<String> present = columnsOf(db, table);
        for (String[] column : columns) {
            if (!present.contains(column[0])) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column[0] + ' '
                        + column[1].replace(" PRIMARY KEY AUTOINCREMENT", ""));
            }
        }
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        // The name is wrapped in double quotes with any inner quotes doubled, so names containing
        // spaces or quotes still resolve. A table that does not exist yields no rows and therefore
        // an empty set.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
