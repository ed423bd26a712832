package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;

final class ConditionalUpdateTask implements d.d.b.a.a.d_2 {
    final boolean enabled;
    final DownloadRecord item;
    final ContentValues cv;

    ConditionalUpdateTask(boolean z, DownloadRecord ChatEntity, ContentValues contentValues) {
        this.enabled = z;
        this.item = ChatEntity;
        this.cv = contentValues;
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        boolean ok = (Boolean) then.c();
        if (ok && this.enabled) {
            RecordDao.access$1500(this.item, this.cv);
        }
        return ok;
    }
}
