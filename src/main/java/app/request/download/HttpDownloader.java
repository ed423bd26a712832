package app.request.download;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.notify.net.HttpResult;
import app.request.DirectoryHelper;
import app.request.MessageHelper;
import sdk.im.android.client.task.AnsweringTask;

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

    private static void get(final String mediaId, final FileCallback callback) {
        new AnsweringTask(callback, true) {
            private byte[] content;

            @Override
            protected HttpResult runRequest() throws InterruptedException {
                HttpResult signedOut = super.runRequest();
                if (signedOut != null) {
                    return signedOut;
                }
                HttpResult result = send("GET", "media/" + mediaId, (String) null);
                content = result == null ? null : result.content;
                return result;
            }

            @Override
            protected void onSuccess(String body) {
                super.onSuccess(body);
                File file = DirectoryHelper.cacheDir(mediaId);
                try {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), content);
                } catch (IOException e) {
                    MessageHelper.dispatchCallback(callback, 871301, e.getMessage());
                    return;
                }
                MessageHelper.dispatchCallback(callback, 0, "downloaded", file);
            }
        }.start();
    }
}
