/*
 * Looks up one summary row per receipt in a given table, inside a transaction session. If the
 * table isn't ready, it returns an empty list. Otherwise it queries rows whose
 * TaskDao.message_help[5] column equals the receipt's id and turns the first match into a
 * TaskSummary.
 */
package app.cache.store;

import android.database.Cursor;

import app.cache.summary.TaskSummary;
import app.proto.metrics.ContactRef;
import app.request.NameUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class SummaryQuery implements DatabaseFacade.TransactableRunner<List<TaskSummary>> {
    private final Collection<ContactRef> receipts;
    private final String tableName;

    SummaryQuery(Collection<ContactRef> receipts, String tableName) {
        this.receipts = receipts;
        this.tableName = tableName;
    }

    @Override
    public List<TaskSummary> run(SqlSession session) {
        List<TaskSummary> summaries = new ArrayList<>();
        if (!TaskDao.isTableReady(tableName)) {
            return summaries;
        }
        String[] columns = {TaskDao.message_help[14], TaskDao.message_help[5], TaskDao.message_help[16],
                TaskDao.message_help[3]};
        String selection = NameUtil.buildSelection(TaskDao.message_help[5]);
        // Receipts with no match or a null cursor are skipped, so the result can be shorter than
        // receipts and follows their iteration order.
        for (ContactRef receipt : receipts) {
            Cursor cursor = session.query(tableName, columns, selection,
                    new String[]{String.valueOf(receipt.getId())}, null, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    // The constructor arguments follow the columns array order: int, long, int,
                    // long.
                    summaries.add(new TaskSummary(cursor.getInt(cursor.getColumnIndex(columns[0])),
                            cursor.getLong(cursor.getColumnIndex(columns[1])),
                            cursor.getInt(cursor.getColumnIndex(columns[2])),
                            cursor.getLong(cursor.getColumnIndex(columns[3]))));
                }
            } finally {
                // Closed in finally so a failing read doesn't leave the cursor open.
                cursor.close();
            }
        }
        return summaries;
    }
}
