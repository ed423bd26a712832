/*
 * Callable that FileUpload.load starts through Task.callInBackground. It fetches the owner's
 * relativePath for the message through HttpDownloader and sends the result to an UploadCallback
 * that holds this task.
 */
package app.cache.entry;

import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.request.download.HttpDownloader;

import java.util.concurrent.Callable;

class UploadTask implements Callable<Object> {

	final FileUpload owner;
	final Message request;
	final FileCallback listener;

	UploadTask(FileUpload owner, Message request, FileCallback listener) {
		this.owner = owner;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public Object call() {
		// call returns null; the outcome arrives only through the callback.
		new HttpDownloader().fetch(request, owner.relativePath, new UploadCallback(this), false);
		return null;
	}
}
