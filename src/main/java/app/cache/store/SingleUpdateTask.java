package app.cache.store;

import android.content.ContentValues;

final class SingleUpdateTask implements d.d.b.a.a.d_2 {
    final long id;
    final ContentValues cv;

    SingleUpdateTask(long j, ContentValues contentValues) {
        this.id = j;
        this.cv = contentValues;
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        boolean ok = (Boolean) then.c();
        if (ok) {
            RecordDao.access$1400(this.id, this.cv);
        }
        return ok;
    }
}
