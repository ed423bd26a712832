/*
 * Bolts continuation chained after a Boolean step. When the earlier result is true, it updates the
 * row whose key column (message_help[14]) equals id with the given values through
 * DatabaseFacade.update. Otherwise it returns an already completed task holding false.
 */
package app.cache.store;

import android.content.ContentValues;

import app.request.NameUtil;
import bolts.Continuation;
import bolts.Task;

final class UpdateValuesContinuation implements Continuation<Boolean, Task<Boolean>> {
    private final String tableName;
    private final ContentValues values;
    private final int id;

    UpdateValuesContinuation(String tableName, ContentValues values, int id) {
        this.tableName = tableName;
        this.values = values;
        this.id = id;
    }

    @Override
    public Task<Boolean> then(Task<Boolean> task) {
        // The Boolean result is unboxed here, so the earlier task must complete with a non-null
        // result.
        if (!task.getResult()) {
            return Task.forResult(false);
        }
        return DatabaseFacade.update(tableName, values, NameUtil.buildSelection(TaskDao.message_help[14]),
                new String[]{String.valueOf(id)});
    }
}
