/*
 * Bolts continuation that turns a finished cursor query into a Boolean by passing the task's
 * cursor to TaskDao.hasRows.
 */
package app.cache.store;

import android.database.Cursor;

import bolts.Continuation;
import bolts.Task;

final class TableExistsContinuation implements Continuation<Cursor, Boolean> {

    TableExistsContinuation() {
    }

    @Override
    public Boolean then(Task<Cursor> task) {
        return TaskDao.hasRows(task.getResult());
    }
}
