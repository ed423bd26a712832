/*
 * Applies a SyncTask's collected id sets to the local caches once a batch load finishes, then
 * reports the result. On success (status 0) the owner's syncMode picks the writes: member info and
 * added ids for 100, flag changes for 101, mute changes plus row updates for 102, and row updates
 * only for 103. Any other mode writes nothing, and the caller's callback receives the load's
 * status and message whether or not anything was written.
 */
package cn.jpush.im.android.helpers.sync;

import android.content.ContentValues;

import sdk.im.android.common.ResultCallback;
import app.im.sdk.core.loader.BatchLoader;
import app.im.sdk.core.loader.LoadItem;
import app.request.MessageHelper;
import app.cache.store.CacheTable;
import app.cache.store.MessageCache;

import java.util.Map;

final class BatchResultCallback implements BatchLoader.Callback {

	final SyncTask owner;
	final ResultCallback callback;

	BatchResultCallback(SyncTask owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onComplete(int status, String message,
			Map<Long, LoadItem> container) {

		if (status == 0) {

			ContentValues values = new ContentValues();

			switch (owner.syncMode) {

			case 100: {

				MessageCache.getInstance().updateMap(owner.memberInfos);
				MessageCache.getInstance().clearFieldsForAll(owner.addedIds);
				break;
			}
			case 101: {

				MessageCache.getInstance().setFlagForAll(owner.removedIds,
						true);
				MessageCache.getInstance()
						.setFlagForAll(owner.addedIds, false);
				break;
			}
			case 102: {

				MessageCache.getInstance().setMutedForAll(owner.removedIds,
						true);
				MessageCache.getInstance().setMutedForAll(owner.addedIds, false);

				// ContentValues.put replaces the earlier value for the same key, so one instance
				// serves both updates: restored ids are written with 1, then deleted ids with 0.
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
