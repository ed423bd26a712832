/*
 * Saves the item for a url into that url's temp directory through MediaTask.save, passing false as
 * the flag.
 */
package app.request.net;

import app.cache.callback.FileCallback;
import app.request.DirectoryHelper;
import sdk.im.android.client.task.MediaTask;

public class FileDownloader {

    public void download(String url, FileCallback callback) {
        MediaTask.save(url, DirectoryHelper.tempDir(url), callback, false);
    }
}
