package app.cache.store;

import android.content.ContentValues;

import java.util.Collection;

final class BatchUpdateTask implements d.d.b.a.a.d_2 {
    final Collection<Long> ids;
    final ContentValues cv;

    BatchUpdateTask(Collection<Long> collection, ContentValues contentValues) {
        this.ids = collection;
        this.cv = contentValues;
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        if (((Boolean) then.c())) {
            for (Long id : this.ids) {
                RecordDao.access$1400(id, this.cv);
            }
        }
        return (Boolean) then.c();
    }
}
