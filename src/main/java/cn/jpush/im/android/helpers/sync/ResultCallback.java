/*
 * Writes a SyncTask's collected changes to the caches once the lookup scheduled for its removed
 * and added ids returns, then forwards the outcome. On status 0 the owner's syncMode chooses which
 * sets are applied, using the same per-mode updates as BatchResultCallback. Any other status skips
 * every write but still dispatches to the caller.
 */
package cn.jpush.im.android.helpers.sync;

import android.content.ContentValues;

import app.request.MessageHelper;
import app.request.Notifier;
import app.cache.store.CacheTable;
import app.cache.store.MessageCache;

import java.util.List;

final class ResultCallback extends Notifier.ListCallback {

    final SyncTask owner;
    /**
     * Fully qualified, because this class's simple name hides the SDK's ResultCallback type.
     */
    final sdk.im.android.common.ResultCallback callback;

    ResultCallback(SyncTask owner, sdk.im.android.common.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(int status, String message, List<String> result) {

        if (status == 0) {

            ContentValues values = new ContentValues();

            switch (owner.syncMode) {

                // Mode 100 merges the collected member info into the cache and clears fields for
                // the ids collected as added.
                case 100: {
                    MessageCache.getInstance().updateMap(owner.memberInfos);
                    MessageCache.getInstance().clearFieldsForAll(owner.addedIds);
                    break;
                }
                // addedIds and removedIds are disjoint, so the order of these two calls does not
                // change the result.
                case 101: {
                    MessageCache.getInstance().setFlagForAll(owner.removedIds, true);
                    MessageCache.getInstance().setFlagForAll(owner.addedIds, false);
                    break;
                }
                case 102: {

                    MessageCache.getInstance().setMutedForAll(owner.removedIds, true);
                    MessageCache.getInstance().setMutedForAll(owner.addedIds, false);

                    // Reuses one ContentValues: the second put replaces the first under the same
                    // key, so restored rows get 1 and deleted rows get 0.
                    values.put(SyncTask.strings[1], 1);
                    CacheTable.updateRows(owner.restoredIds, values);

                    values.put(SyncTask.strings[1], 0);
                    CacheTable.updateRows(owner.deletedIds, values);

                    break;
                }
                case 103: {

                    values.put(SyncTask.strings[0], 1);
                    CacheTable.updateRows(owner.restoredIds, values);

                    values.put(SyncTask.strings[0], 0);
                    CacheTable.updateRows(owner.deletedIds, values);

                    break;
                }
                default:
                    break;
            }
        }

        MessageHelper.dispatchCallback(callback, status, message);
    }
}
