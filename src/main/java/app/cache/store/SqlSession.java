/*
 * Thin wrapper over one SQLiteDatabase obtained from an SQLiteOpenHelper. It offers synchronous
 * calls plus bolts Task variants that run each write or query on a shared single-thread executor
 * and then pass the result on through a second, read executor. Each async method chains after a
 * task the caller supplies, so passing in the task from an earlier call orders operations.
 * Transactions, the path and closing go straight to the database.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bolts.Continuation;
import bolts.Task;
import app.task.Threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class SqlSession {

    /**
     * One thread runs the async work of every session, in submission order, because the field is
     * static.
     */
    public static final ExecutorService writeExecutor = Executors.newFixedThreadPool(1);

    /**
     * clearQueues casts this to ThreadPoolExecutor, so Threads.create must return one.
     */
    public static final ExecutorService readExecutor = Threads.create();
    
    SQLiteDatabase db;

    private int flags = 0;

    private SqlSession() {

    }

    /**
     * Flags on a new session are 0, so this takes getWritableDatabase. That call is where the
     * framework runs its create, upgrade or downgrade callback and then onOpen.
     */
    static SqlSession open(SQLiteOpenHelper dbHelper) {
        SqlSession session = new SqlSession();
        session.db = (session.flags & 1) == 1 ?
                dbHelper.getReadableDatabase() : dbHelper.getWritableDatabase();
        return session;
    }
    
    /**
     * Removes queued tasks that have not started from both executors; a running task is not
     * stopped. Tasks removed this way never complete, so nothing chained after them runs.
     */
    public static void clearQueues() {
        ((ThreadPoolExecutor) readExecutor).getQueue().clear();
        ((ThreadPoolExecutor) writeExecutor).getQueue().clear();
    }
    
    public final boolean isOpen() {
        return db != null && db.isOpen();
    }

    public final void execSql(String sql) {
        db.execSQL(sql);
    }

    public final void beginTransaction() {
        db.beginTransaction();
    }

    public final void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * The guards let this be called after close or outside a transaction without throwing.
     */
    public final void endTransaction() {
        if (db != null && db.isOpen() && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public final boolean inTransaction() {
        return db != null && db.inTransaction();
    }

    /**
     * With CONFLICT_IGNORE, a row that breaks a constraint is skipped and the call returns -1
     * instead of throwing.
     */
    public final long insert(String table, ContentValues value) {
        return db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * continueWith runs the insert on writeExecutor whatever state the earlier task ended in. The
     * identity step that follows only moves completion onto readExecutor.
     */
    public final Task<Long> insertAsync(Task<Void> task, final String table, final ContentValues value) {
        return task.continueWith(new Continuation<Void, Long>() {
            @Override
            public Long then(Task<Void> task) {
                return db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }, writeExecutor).continueWithTask(new Continuation<Long, Task<Long>>() {
            @Override
            public Task<Long> then(Task<Long> task) {
                return task;
            }
        }, readExecutor);
    }

    public final boolean update(String table, ContentValues value, String where, String[] params) {
        return db.update(table, value, where, params) > 0;
    }

    public final Task<Boolean> updateAsync(Task<Void> task, final String table, final ContentValues value,
                                     final String where, final String[] params) {
        return task.continueWith(new Continuation<Void, Integer>() {
            @Override
            public Integer then(Task<Void> task) {
                return db.update(table, value, where, params);
            }
        }, writeExecutor).continueWithTask(new Continuation<Integer, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Integer> task) {
                // If the update threw, getResult is null and unboxing it throws, so the returned
                // task ends faulted.
                return Task.<Boolean>forResult(task.getResult() > 0);
            }
        }, readExecutor);
    }

    public final boolean delete(String table, String where, String[] params) {
        return db.delete(table, where, params) > 0;
    }

    public final Task<Boolean> deleteAsync(Task<Void> task, final String table, final String where,
                                     final String[] params) {
        return task.continueWith(new Continuation<Void, Integer>() {
            @Override
            public Integer then(Task<Void> task) {
                return db.delete(table, where, params);
            }
        }, writeExecutor).continueWithTask(new Continuation<Integer, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Integer> task) {
                return Task.<Boolean>forResult(task.getResult() > 0);
            }
        }, readExecutor);
    }

    public final Cursor rawQuery(String sql, String[] params) {
        return db.rawQuery(sql, params);
    }

    public final Task<Cursor> rawQueryAsync(Task<Void> task, final String sql,
                                      final String[] params) {
        // The query runs on the write thread, so it waits behind any pending async writes.
        return task.continueWith(new Continuation<Void, Cursor>() {
            @Override
            public Cursor then(Task<Void> task) {
                return db.rawQuery(sql, params);
            }
        }, writeExecutor).continueWith(new Continuation<Cursor, Cursor>() {
            @Override
            public Cursor then(Task<Cursor> task) {
                // Wrapping and counting happen in a second step on the same executor, so the lazy
                // query has finished before the cursor reaches readExecutor.
                Cursor cursor = CompatCursor.wrap(task.getResult(), writeExecutor);
                // Block to complete query
                cursor.getCount();
                return cursor;
            }
        }, writeExecutor).continueWithTask(new Continuation<Cursor, Task<Cursor>>() {
            @Override
            public Task<Cursor> then(Task<Cursor> task) {
                return task;
            }
        }, readExecutor);

    }

    public final Cursor query(String table, String[] columns, String where, String[] params, String orderBy,
                              String limit) {
        // A null limit selects the overload without a limit argument; groupBy and having are
        // passed as null in both branches.
        return limit != null ? db.query(table, columns, where, params, null, null, orderBy, limit) :
                db.query(table, columns, where, params, null, null, orderBy);
    }

    /**
     * Closes the shared database handle, so every holder of this session sees isOpen return false
     * afterwards.
     */
    public final void close() {
        if (db != null) {
            db.close();
        }
    }

    public final String getPath() {
        return db.getPath();
    }
}
