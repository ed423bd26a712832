package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;

final class ConditionalUpdateTask implements bolts.Continuation {
    final boolean enabled;
    final DownloadRecord item;
    final ContentValues cv;

    ConditionalUpdateTask(boolean z, DownloadRecord ChatEntity, ContentValues contentValues) {
        this.enabled = z;
        this.item = ChatEntity;
        this.cv = contentValues;
    }

    @Override
    public final Object then(bolts.Task then) {
        boolean ok = (Boolean) then.getResult();
        if (ok && this.enabled) {
            RecordDao.dispatchChanged(this.item, this.cv);
        }
        return ok;
    }
}
