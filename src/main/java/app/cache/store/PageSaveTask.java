/*
 * Transaction step that upserts member rows into a page's table, creating the table from
 * ItemSchema first if it doesn't exist. Each UserInfo becomes ContentValues and is updated by id
 * when its row exists, otherwise inserted.
 */
package app.cache.store;

import android.content.ContentValues;

import app.chat.store.UserInfo;
import app.request.NameUtil;

import java.util.Collection;

final class PageSaveTask implements DatabaseFacade.TransactableRunner<Boolean> {
    private final Collection<UserInfo> pages;
    private final long pageId;

    PageSaveTask(Collection<UserInfo> pages, long pageId) {
        this.pages = pages;
        this.pageId = pageId;
    }

    @Override
    public Boolean run(SqlSession session) {
        String tableName = PageStore.getTableName(pageId);
        if (!PageStore.tableExists(tableName)) {
            session.execSql(ItemSchema.createSql(tableName));
        }
        // &= doesn't short-circuit, so every row is attempted. If the second of three writes
        // fails, the result is false but the third is still written. An empty collection returns
        // true.
        boolean saved = true;
        for (UserInfo info : pages) {
            ContentValues values = PageStore.toContentValues(info);
            if (PageStore.rowExists(info.getId(), tableName)) {
                saved &= session.update(tableName, values, NameUtil.buildSelection(PageStore.strings[4]),
                        new String[]{String.valueOf(info.getId())});
            } else {
                saved &= session.insert(tableName, values) > 0;
            }
        }
        return saved;
    }
}
