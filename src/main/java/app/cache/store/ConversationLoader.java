package app.cache.store;

import app.chat.store.DownloadRecord;

final class ConversationLoader implements bolts.Continuation {
    final boolean firstFlag;
    final DownloadRecord chat;
    final boolean checkFlag;
    final boolean valid;
    final boolean lastFlag;

    ConversationLoader(DownloadRecord chat) {
        this.chat = chat;
        this.firstFlag = true;
        this.checkFlag = false;
        this.valid = false;
        this.lastFlag = false;
    }

    @Override
    public final Object then(bolts.Task then) {
        if (((Boolean) then.getResult())) {
            return RecordDao.updateRecord(this.chat, this.firstFlag, this.checkFlag, this.valid, this.lastFlag);
        }
        return RecordDao.insertRecord(this.chat).continueWith(new HasRowsFilter(this));
    }
}
