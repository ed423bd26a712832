/*
 * Handles the end of a DownloadTask image download. On code 0 it stores the file's absolute path
 * in the job's bitmap info and updates the stored message content. For received messages it also
 * records DOWNLOADED or DOWNLOAD_FAILED. In every case it forwards the outcome to the task's
 * listener.
 */
package app.cache.entry;

import app.request.MessageHelper;
import app.cache.callback.FileCallback;
import chat.type.DeliveryMode;
import chat.type.PushPriority;

import java.io.File;

class DownloadListener extends FileCallback {
	final DownloadTask owner;

	DownloadListener(DownloadTask task) {
		super();
		this.owner = task;
	}

	@Override
	public void onComplete(int code, String str, File file) {
		// Success is assumed at first and switched to failure for any nonzero code.
		PushPriority mode = PushPriority.DOWNLOADED;
		if (code == 0) {
			this.owner.job.bitmapInfo.url = file.getAbsolutePath();
			this.owner.job.notifyHandler(this.owner.request, this.owner.job);
		} else {
			mode = PushPriority.DOWNLOAD_FAILED;
		}
		// notifyResult makes the same delivery-mode check itself, so this guard only avoids a call
		// that would do nothing.
		if (DeliveryMode.receive == this.owner.request.getDeliveryMode()) {
			this.owner.job.notifyResult(this.owner.request, mode);
		}
		MessageHelper.dispatchCallback(this.owner.listener, code,
				str, file);
	}
}
