/*
 * Updates RecordDao rows for a set of ids, handing over a copy of the caller's ContentValues.
 */
package app.cache.store;

import android.content.ContentValues;

import java.util.Set;

public final class CacheTable {

    public static void updateRows(Set<Long> ids, ContentValues values) {
        RecordDao.updateByIds(ids, new ContentValues(values));
    }
}
