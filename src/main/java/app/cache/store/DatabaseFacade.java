/*
 * Static helpers that send cache table reads and writes to the session returned by
 * CacheDatabase.getInstance. Each helper first calls MessageHelper.checkSdkReady with a label
 * taken from STRINGS. If that check fails, or getting or using the session throws
 * DatabaseException, the helper returns a neutral value: false, 0L, null, or a finished Task
 * holding one of these. Sync helpers call the session directly. Async helpers pass the session an
 * already-completed Task and return the session's Task. runInTransaction and executeAsync take a
 * TransactableRunner that does its own work with the session.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import sdk.im.android.client.AppContext;
import app.chat.sdk.core.common.error.DatabaseException;
import bolts.Task;
import app.request.Logger;
import app.request.MessageHelper;

/**
 * 数据库 门面类
 * 持有全部数据库的操作方法
 */

public final class DatabaseFacade {
    /**
     * Labels for readiness checks and debug logs, filled once by the static block below; indices
     * are fixed, e.g. 6 for both deletes, 0 for raw queries, 12 for transactions.
     */
    private static final String[] STRINGS;

    static {
        // Each entry goes through decode in order, so STRINGS[i] always comes from encoded[i] and
        // both arrays have the same length.
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * 解码混淆后的字符串, 按位置循环异或
     * @param value 编码后的字符串
     * @return 解码后的字符串
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The mask repeats every five chars: char 7 gives 7 % 5 = 2 and is XORed with 26, and
            // char 10 starts the cycle again at 37; because XOR undoes itself, decoding twice
            // returns the input.
            int position = i % 5;
            int mask = position == 0 ? 37 : position == 1 ? 82 : position == 2 ? 26 : position == 3 ? 74 : 34;
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal labels share one String object.
        return new String(chars).intern();
    }

    /**
     * 行的匿名实现接口
     */
    public interface TransactableRunner<T> {
        /**
         * Receives the session the caller opened; a DatabaseException thrown here makes
         * runInTransaction skip marking the transaction successful.
         */
        T run(SqlSession session) throws DatabaseException;
    }

    /**
     * 行 异步删除数据 到 IO
     * @param tableName 表名
     * @param whereCause where 字句
     * @param params whereCause的 ? 的实际值
     */
    protected static Task<Boolean> delete(final String tableName,
                                          final String whereCause,
                                          final String[] params) {
        // A failed readiness check returns a finished Task holding false without touching the
        // database.
        if (!MessageHelper.checkSdkReady(STRINGS[6] + tableName)) {
            return Task.forResult(false);
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            // Chaining on a Task already completed with null lets the delete start without waiting
            // on any other task; its Boolean comes from the session.
            return session.deleteAsync(Task.forResult((Void) null), tableName, whereCause, params);
        } catch (DatabaseException e) {
        }

        // Reached only when getting the session or scheduling the delete threw DatabaseException,
        // which is swallowed.
        return Task.forResult(false);
    }

    /**
     * 同步 删除 数据库中的数据
     * @param tableName 表名
     * @param whereCause where 语句
     * @param params delete的参数
     */
    protected static boolean deleteSync(final String tableName,
                                        final String whereCause,
                                        final String[] params) {
        if (!MessageHelper.checkSdkReady(STRINGS[6] + tableName)) {
            return false;
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            // Callers see the same false whether the SDK was not ready or a DatabaseException was
            // thrown.
            return session.delete(tableName, whereCause, params);
        } catch (DatabaseException e) {
        }

        return false;
    }

    //-------<query>-------
    protected static Task<Cursor> queryAsync(final String sql,
                                             final String[] params) {
        // Unlike the table-based methods, this readiness label does not include the SQL text.
        if (!MessageHelper.checkSdkReady(STRINGS[0])) {
            return Task.forResult((Cursor) null);
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            return session.rawQueryAsync(Task.forResult((Void) null), sql, params);
        } catch (DatabaseException e) {
        }
        return Task.forResult((Cursor) null);
    }

    /**
     * The caller owns the returned Cursor and should close it; null means not ready or a
     * DatabaseException.
     */
    protected static Cursor querySync(final String sql,
                                      final String[] params) {
        if (!MessageHelper.checkSdkReady(STRINGS[0])) {
            return null;
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            return session.rawQuery(sql, params);
        } catch (DatabaseException e) {
        }
        return null;
    }

    /**
     * orderBy and limit are passed through unchanged as strings; the result is null on not-ready
     * or error.
     */
    protected static Cursor query(final String tableName,
                                  final String[] columns,
                                  final String selectionClause,
                                  final String[] selectionArgs,
                                  final String orderBy,
                                  final String limit) {
        if (!MessageHelper.checkSdkReady(STRINGS[3] + tableName)) {
            return null;
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            return session.query(tableName, columns, selectionClause, selectionArgs, orderBy, limit);
        } catch (DatabaseException e) {
        }
        return null;
    }

    protected static Task<Long> insert(final String tableName, final ContentValues values) {
        if (!MessageHelper.checkSdkReady(STRINGS[2] + tableName)) {
            // The same 0L is returned when the SDK is not ready and on DatabaseException, so
            // callers cannot tell these apart from this value.
            return Task.forResult(0L);
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            return session.insertAsync(Task.forResult((Void) null), tableName, values);
        } catch (DatabaseException e) {
        }
        return Task.forResult(0L);
    }

    protected static long insertSync(final String tableName, final ContentValues values) {
        // Uses STRINGS[15] rather than the STRINGS[2] that insert uses, so the sync and async
        // paths report different labels.
        if (!MessageHelper.checkSdkReady(STRINGS[15] + tableName)) {
            return 0L;
        }
        try {
            SqlSession session = CacheDatabase.getInstance(AppContext.context).getSession();
            return session.insert(tableName, values);
        } catch (DatabaseException e) {
        }
        return 0L;
    }

    /**
     * 异步更新数据库中的ContentValues 到指定的DB表名指定的field
     * @param tableName DB 表名
     * @param values 需要存储到数据库的数据
     * @param selection 数据库查询方法,需要的SQL语句,用于校检查询结果
     * @param params 数据库查询方法,需要的SQL语句的参数 ,用于校检查询结果
     */
    protected static Task<Boolean> update(final String tableName,
                                          final ContentValues values,
                                          final String selection,
                                          final String[] params) {
        if (!MessageHelper.checkSdkReady(STRINGS[1] + tableName)) {
            return Task.forResult(false);
        }
        try {
            SqlSession sqlSession = CacheDatabase.getInstance(AppContext.context).getSession();
            return sqlSession.updateAsync(Task.forResult((Void) null), tableName, values, selection, params);
        } catch (DatabaseException e) {
        }
        return Task.forResult(false);
    }

    /**
     * 更新数据库中的ContentValues 到指定的DB表名指定的field
     * @param tableName DB 表名
     * @param values 需要存储到数据库的数据
     * @param selection 数据库查询方法,需要的SQL语句,用于校检查询结果
     * @param params 数据库查询方法,需要的SQL语句的参数 ,用于校检查询结果
     * @return 存储数据的结果 true/false
     */
    public static boolean updateSync(final String tableName,
                                     final ContentValues values,
                                     final String selection,
                                     final String[] params) {
        // Public, unlike update, so code outside this package can write synchronously.
        if (!MessageHelper.checkSdkReady(STRINGS[4] + tableName)) {
            return false;
        }
        try {
            SqlSession sqlSession = CacheDatabase.getInstance(AppContext.context).getSession();
            return sqlSession.update(tableName, values, selection, params);
        } catch (DatabaseException e) {
        }
        return false;
    }

    /**
     * 异步执行sql语句接口
     */
    public static <T> Task<T> executeAsync(final TransactableRunner<T> operation) {
        // Has no readiness check, unlike the other methods; the runner is wrapped in BatchCallable
        // and run on the session's write executor.
        Task<Object> task = Task.call(new BatchCallable(operation), SqlSession.writeExecutor);
        // The write step's Task is handed to IdentityFunction on the read executor, and the Task
        // that function returns is what the caller gets.
        return task.continueWithTask(new IdentityFunction(), SqlSession.readExecutor);
    }

    /**
     * There is no result: both the not-ready case and a DatabaseException end silently.
     */
    protected static void execute(final String sql) {
        if (!MessageHelper.checkSdkReady(STRINGS[5])) {
            return;
        }
        try {
            SqlSession sqlSession = CacheDatabase.getInstance(AppContext.context).getSession();
            sqlSession.execSql(sql);
        } catch (DatabaseException e) {
        }
    }

    /**
     * 执行sql语句接口
     */
    public static <T> T runInTransaction(final TransactableRunner<T> operation) {
        if (!MessageHelper.checkSdkReady(STRINGS[12])) {
            return null;
        }
        // Stays null unless operation.run returns, so a failure inside the runner makes the method
        // return null.
        T result = null;
        SqlSession sqlSession = null;
        try {
            // If getting the session throws, sqlSession stays null and the finally block skips
            // endTransaction.
            sqlSession = CacheDatabase.getInstance(AppContext.context).getSession();
            Logger.debug(TAG, STRINGS[8] + Thread.currentThread().getName() + STRINGS[14] + sqlSession.getPath());
            sqlSession.beginTransaction();
            Logger.debug(TAG, STRINGS[13] + Thread.currentThread().getName() + STRINGS[14] + sqlSession.getPath());
            result = operation.run(sqlSession);
            Logger.debug(TAG, STRINGS[7] + Thread.currentThread().getName() + STRINGS[14] + sqlSession.getPath());
            // Reached only after the runner returns without throwing; endTransaction in finally
            // runs afterwards whether or not this line was reached.
            sqlSession.setTransactionSuccessful();
            return result;
        } catch (DatabaseException e) {
            // The exception is logged and not rethrown; other exception types propagate after the
            // finally block.
            Logger.debug(TAG, STRINGS[10] + e.getMessage());
        } finally {
            if (sqlSession != null) {
                Logger.debug(TAG, STRINGS[11] + Thread.currentThread().getName() + STRINGS[14] + sqlSession.getPath());
                sqlSession.endTransaction();
            }
        }
        // Reached only through the DatabaseException path; result holds the runner's value only if
        // the exception came after run returned.
        return result;
    }

    /**
     * Declared after the static block, so STRINGS is already filled when this is read during class
     * initialisation.
     */
    private static final String TAG = STRINGS[9];
}
