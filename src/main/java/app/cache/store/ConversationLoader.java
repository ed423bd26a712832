/*
 * Continuation that chooses between update and insert by the prior task's Boolean result. True
 * updates the stored record with publish on and the other three flags off. False inserts the
 * record and turns the insert's Long result into a Boolean through HasRowsFilter.
 */
package app.cache.store;

import app.chat.store.DownloadRecord;

final class ConversationLoader implements bolts.Continuation {
    final boolean publish;
    final DownloadRecord chat;
    final boolean withCount;
    final boolean withStatus;
    final boolean withNote;

    ConversationLoader(DownloadRecord chat) {
        this.chat = chat;
        this.publish = true;
        this.withCount = false;
        this.withStatus = false;
        this.withNote = false;
    }

    @Override
    public final Object then(bolts.Task then) {
        if (((Boolean) then.getResult())) {
            return RecordDao.updateRecord(this.chat, this.publish, this.withCount, this.withStatus, this.withNote);
        }
        return RecordDao.insertRecord(this.chat).continueWith(new HasRowsFilter(this));
    }
}
