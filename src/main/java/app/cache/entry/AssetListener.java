/*
 * Handles the end of an AssetTask file download. On code 0 it stores the file's absolute path as
 * the job's file url and updates the stored message, then forwards the outcome to the task's
 * listener.
 */
package app.cache.entry;

import app.request.MessageHelper;
import app.cache.callback.FileCallback;

import java.io.File;

class AssetListener extends FileCallback {
	final AssetTask owner;

	AssetListener(AssetTask task) {
		super();
		this.owner = task;
	}

	@Override
	public void onComplete(int code, String str, File file) {
		if (code == 0) {
			this.owner.job.fileInfo.url = file.getAbsolutePath();
			this.owner.job.notifyHandler(this.owner.request, this.owner.job);
		}
		// This runs on success and on failure, so the caller's listener hears every outcome.
		MessageHelper.dispatchCallback(
				this.owner.listener, code, str, file);
	}
}
