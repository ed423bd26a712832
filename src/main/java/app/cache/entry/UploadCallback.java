/*
 * Finishes a background fetch for a FileUpload. On code 0 it stores the file's absolute path on
 * the owner and notifies the handler. It marks received messages DOWNLOADED or DOWNLOAD_FAILED,
 * then always forwards the result to the original listener.
 */
package app.cache.entry;

import app.cache.callback.FileCallback;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import app.request.MessageHelper;

import java.io.File;

class UploadCallback extends FileCallback {

	final UploadTask task;

	UploadCallback(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onComplete(final int code, final String msg, /* Nullable */ final File fileParam) {

		PushPriority priority = PushPriority.DOWNLOADED;

		if (code == 0) {
			// fileParam is read only when code is 0, where a file is expected.
			task.owner.path = fileParam.getAbsolutePath();
			task.owner.notifyHandler(task.request, task.owner);
		} else {
			priority = PushPriority.DOWNLOAD_FAILED;
		}
		if (DeliveryMode.receive == task.request.getDeliveryMode()) {
			task.owner.notifyResult(task.request, priority);
		}
		MessageHelper.dispatchCallback(task.listener, code, msg, fileParam);
	}
}
