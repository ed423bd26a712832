package app.cache.store;

import app.chat.store.DownloadRecord;

final class ConversationLoader implements d.d.b.a.a.d_2 {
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
    public final Object a(d.d.b.a.a.n then) {
        if (((Boolean) then.c())) {
            return RecordDao.loadFlagged(this.chat, this.firstFlag, this.checkFlag, this.valid, this.lastFlag);
        }
        return RecordDao.loadTask(this.chat).c(new HasRowsFilter(this));
    }
}
