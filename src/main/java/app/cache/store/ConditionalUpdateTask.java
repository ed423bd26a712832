/*
 * Continuation that reads the prior task's Boolean result and calls RecordDao.dispatchChanged for
 * the stored record only when that result is true and publish is set. It returns the same Boolean,
 * so later steps can chain on it.
 */
package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;

final class ConditionalUpdateTask implements bolts.Continuation {
    final boolean publish;
    final DownloadRecord item;
    final ContentValues cv;

    ConditionalUpdateTask(boolean publish, DownloadRecord record, ContentValues contentValues) {
        this.publish = publish;
        this.item = record;
        this.cv = contentValues;
    }

    @Override
    public final Object then(bolts.Task then) {
        boolean ok = (Boolean) then.getResult();
        if (ok && this.publish) {
            RecordDao.dispatchChanged(this.item, this.cv);
        }
        return ok;
    }
}
