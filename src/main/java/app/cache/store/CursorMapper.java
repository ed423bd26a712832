/*
 * Continuation that maps a Cursor result to whatever RecordDao.isCountPositive reports for it.
 */
package app.cache.store;

import android.database.Cursor;

final class CursorMapper implements bolts.Continuation {
    CursorMapper() {
    }

    @Override
    public final Object then(bolts.Task then) {
        return RecordDao.isCountPositive((Cursor) then.getResult());
    }
}
