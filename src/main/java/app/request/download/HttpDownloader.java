package app.request.download;


import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.request.DirectoryHelper;
import sdk.im.android.client.task.MediaTask;

/**
 * Downloads the media files of messages from the server (GET media/{id}) into the local media folder
 * (DirectoryHelper.cacheDir), in the calling thread; the callback gets the file.
 */
public class HttpDownloader {

    /** What is known of the file before it is downloaded: where the server keeps it (its label) and its size. */
    public static final class HttpParams {
        public String json;
        public long size;
    }

    /** Downloads a message's file, kept on the server under the label in the params (the URL is its old path). */
    public void downloadFile(Message message, String url, HttpParams params, FileCallback callback) {
        get(params.json, callback);
    }

    /** Downloads a message's full-size image, as downloadFile does. */
    public void downloadImage(Message message, String url, HttpParams params, FileCallback callback) {
        downloadFile(message, url, params, callback);
    }

    /** Downloads a message's media from its URL, the media id the server keeps it under (the flag: only over Wi-Fi). */
    public void fetch(Message message, String url, FileCallback callback, boolean wifiOnly) {
        get(url, callback);
    }

    /** Downloads the media file of this id of a received message. */
    public void download(Message message, String mediaId, FileCallback callback, boolean wifiOnly) {
        get(mediaId, callback);
    }

    /** Downloads the image of this id of a received message. */
    public void download(Message message, String mediaId, long crc, String format, FileCallback callback,
            boolean wifiOnly) {
        get(mediaId, callback);
    }

    private static void get(String mediaId, FileCallback callback) {
        MediaTask.save(mediaId, DirectoryHelper.cacheDir(mediaId), callback, true);
    }
}
