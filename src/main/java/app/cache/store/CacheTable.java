package app.cache.store;

import android.content.ContentValues;

import java.util.Set;

/** Updates of the user records for a set of users. */
public final class CacheTable {

    private CacheTable() {
    }

    /** Writes the values into the records of the given users (a copy: callers reuse the values). */
    public static void updateRows(Set<Long> ids, ContentValues values) {
        RecordDao.updateByIds(ids, new ContentValues(values));
    }
}
