/*
 * Transaction step that enables a batch of records. For each id, the same ContentValues are
 * written through RecordDao and the cached record is flagged enabled. Any non-null nickname or
 * avatar URL from the paired MemberInfo is then passed to the cache as title or remark. It always
 * returns true.
 */
package app.cache.store;

import android.content.ContentValues;

import app.chat.store.DownloadRecord;
import app.im.sdk.core.loader.MemberInfo;

import java.util.Map;

final class EnableRecordsTask implements DatabaseFacade.TransactableRunner<Boolean> {
    private final MessageCache cache;
    private final Map<Long, MemberInfo> records;
    private final ContentValues values;

    EnableRecordsTask(MessageCache cache, Map<Long, MemberInfo> records, ContentValues values) {
        this.cache = cache;
        this.records = records;
        this.values = values;
    }

    @Override
    public Boolean run(SqlSession session) {
        for (Map.Entry<Long, MemberInfo> entry : records.entrySet()) {
            long id = entry.getKey();
            RecordDao.updateById(values, id);
            DownloadRecord record = cache.findCached(id);
            if (record != null) {
                record.setEnabled(true);
            }
            MemberInfo info = entry.getValue();
            // A null MemberInfo still leaves the record enabled; only the name and remark updates
            // are skipped.
            if (info == null) {
                continue;
            }
            if (info.nickname != null) {
                cache.updateTitle(id, info.nickname);
            }
            if (info.avatarUrl != null) {
                cache.updateRemark(id, info.avatarUrl);
            }
        }
        return true;
    }
}
