package app.cache.store;

import android.database.Cursor;

final class CursorMapper implements d.d.b.a.a.d_2 {
    CursorMapper() {
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        return RecordDao.access$1600((Cursor) then.c());
    }
}
