package app.request.net;

import app.cache.callback.FileCallback;
import app.request.DirectoryHelper;
import sdk.im.android.client.task.MediaTask;

/** Downloads a file, such as a group's avatar, by its media id from the server into the media temp folder. */
public class FileDownloader {

    /** Downloads the file of the media id (a group's getUrl()); the callback gets the local file, or the error. */
    public void download(String url, FileCallback callback) {
        MediaTask.save(url, DirectoryHelper.tempDir(url), callback, false);
    }
}
