/*
 * A Callable that downloads a ThumbnailUpload's file through HttpDownloader, using the file info's
 * url, size and label. An AssetListener wrapping this task handles completion and reads the job,
 * request and listener from its fields.
 */
package app.cache.entry;

import app.chat.store.Message;
import app.cache.callback.FileCallback;
import app.request.download.HttpDownloader;
import app.request.download.HttpDownloader.HttpParams;

import java.util.concurrent.Callable;

class AssetTask implements Callable<Object> {
	final ThumbnailUpload job;
	final Message request;
	final FileCallback listener;

	AssetTask(ThumbnailUpload job, Message request,
			FileCallback listener) {
		this.job = job;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public Object call() {
		HttpDownloader loader = new HttpDownloader();
		HttpParams params = new HttpParams();
		// longValue unboxes the Number, so a null fileInfo.size throws here before any download
		// starts.
		params.size = this.job.fileInfo.size.longValue();
		params.json = this.job.fileInfo.label;
		loader.downloadFile(this.request, this.job.fileInfo.url,
				params, new AssetListener(this));
		// The result is reported only through the listener, never through this return value.
		return null;
	}
}
