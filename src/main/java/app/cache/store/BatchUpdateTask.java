/*
 * Continuation that runs after a task whose result is a Boolean. When the result is true, it calls
 * RecordDao.notifyChangedById once for each stored id, all with the same ContentValues, and then
 * passes the Boolean on unchanged.
 */
package app.cache.store;

import android.content.ContentValues;

import java.util.Collection;

final class BatchUpdateTask implements bolts.Continuation {
    final Collection<Long> ids;
    final ContentValues cv;

    BatchUpdateTask(Collection<Long> collection, ContentValues contentValues) {
        this.ids = collection;
        this.cv = contentValues;
    }

    @Override
    public final Object then(bolts.Task then) {
        if (((Boolean) then.getResult())) {
            for (Long id : this.ids) {
                RecordDao.notifyChangedById(id, this.cv);
            }
        }
        return (Boolean) then.getResult();
    }
}
