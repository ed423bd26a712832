package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;

final class UpdateOnFound implements d.d.b.a.a.d_2 {
    final DownloadRecord chatEntity;
    final ContentValues cv;

    UpdateOnFound(DownloadRecord ChatEntity, ContentValues contentValues) {
        this.chatEntity = ChatEntity;
        this.cv = contentValues;
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        if ((Long) then.c() > 0L) {
            RecordDao.access$1500(this.chatEntity, this.cv);
        }
        return then;
    }
}
