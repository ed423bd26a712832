/*
 * Wraps an SQLiteOpenHelper created at schema version 15 and passes its create, upgrade, downgrade
 * and open callbacks on to methods of the subclass. Subclasses define the schema without extending
 * SQLiteOpenHelper themselves. They reach the database only through openSession, which gives the
 * inner helper to SqlSession.open.
 */
package app.cache.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class BaseDbHelper {

    private final SQLiteOpenHelper helper;

    public BaseDbHelper(Context context, String name) {
        // 15 is the schema version given to the framework; a stored version below it makes the
        // framework call onUpgrade with that stored version as oldVersion, and a stored version
        // above it leads to onDowngrade.
        helper = new SQLiteOpenHelper(context, name, null, 15) {

            @Override
            public final void onCreate(SQLiteDatabase db) {
                BaseDbHelper.this.onCreate(db);
            }

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BaseDbHelper.this.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BaseDbHelper.this.onDowngrade(db, oldVersion, newVersion);
            }

            @Override
            public final void onOpen(SQLiteDatabase db) {
                // The framework's own onOpen runs before the subclass hook.
                super.onOpen(db);
                BaseDbHelper.this.onOpen(db);
            }
        };
    }

    protected final SqlSession openSession() {
        return SqlSession.open(helper);
    }

    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Empty by default; subclasses override it to act each time the database file is opened.
     */
    public void onOpen(SQLiteDatabase db) {
    }

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
