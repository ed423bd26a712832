/*
 * Continuation that dispatches a change for the stored record when the prior task's Long result is
 * above zero. Unlike the other continuations here, it returns the task itself rather than a value.
 */
package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;

final class UpdateOnFound implements bolts.Continuation {
    final DownloadRecord chatEntity;
    final ContentValues cv;

    UpdateOnFound(DownloadRecord record, ContentValues contentValues) {
        this.chatEntity = record;
        this.cv = contentValues;
    }

    @Override
    public final Object then(bolts.Task then) {
        if ((Long) then.getResult() > 0L) {
            RecordDao.dispatchChanged(this.chatEntity, this.cv);
        }
        return then;
    }
}
