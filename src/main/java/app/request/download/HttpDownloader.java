/*
 * Sends every download entry point to one helper, which saves a media item into the cache
 * directory chosen for its id through MediaTask.save. downloadImage goes through downloadFile,
 * which passes params.json as that id. fetch passes the url, and both download overloads pass
 * mediaId.
 */
package app.request.download;

import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.request.DirectoryHelper;
import sdk.im.android.client.task.MediaTask;

public class HttpDownloader {

    public static final class HttpParams {
        public String json;
        public long size;
    }

    public void downloadFile(Message message, String url, HttpParams params, FileCallback callback) {
        get(params.json, callback);
    }

    public void downloadImage(Message message, String url, HttpParams params, FileCallback callback) {
        downloadFile(message, url, params, callback);
    }

    public void fetch(Message message, String url, FileCallback callback, boolean wifiOnly) {
        get(url, callback);
    }

    public void download(Message message, String mediaId, FileCallback callback, boolean wifiOnly) {
        get(mediaId, callback);
    }

    public void download(Message message, String mediaId, long crc, String format, FileCallback callback,
            boolean wifiOnly) {
        get(mediaId, callback);
    }

    /**
     * The directory comes from the same id that is saved. The flag here is true, where
     * FileDownloader passes false and a temp directory.
     */
    private static void get(String mediaId, FileCallback callback) {
        MediaTask.save(mediaId, DirectoryHelper.cacheDir(mediaId), callback, true);
    }
}
