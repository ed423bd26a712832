/*
 * Continuation that calls RecordDao.notifyChangedById for the one stored id and values when the
 * prior task's Boolean result is true, then returns that Boolean.
 */
package app.cache.store;

import android.content.ContentValues;

final class SingleUpdateTask implements bolts.Continuation {
    final long id;
    final ContentValues cv;

    SingleUpdateTask(long id, ContentValues contentValues) {
        this.id = id;
        this.cv = contentValues;
    }

    @Override
    public final Object then(bolts.Task then) {
        boolean ok = (Boolean) then.getResult();
        if (ok) {
            RecordDao.notifyChangedById(this.id, this.cv);
        }
        return ok;
    }
}
