package app.request.download;

import app.cache.callback.FileCallback;
import app.chat.store.Message;

/** Downloads the media files of messages from the server into the local media folders. */
public class HttpDownloader {

    /** What is known of the file before it is downloaded: where the server keeps it (its label) and its size. */
    public static final class HttpParams {
        public String json;
        public long size;
    }

    /** Downloads a message's file from its URL. */
    public void downloadFile(Message message, String url, HttpParams params, FileCallback callback) {
        throw new UnsupportedOperationException("downloads a message's file from the server");
    }

    /** Downloads a message's full-size image from its URL. */
    public void downloadImage(Message message, String url, HttpParams params, FileCallback callback) {
        throw new UnsupportedOperationException("downloads a message's image from the server");
    }

    /** Downloads a message's media from its URL (the flag: only over Wi-Fi). */
    public void fetch(Message message, String url, FileCallback callback, boolean wifiOnly) {
        throw new UnsupportedOperationException("downloads a message's media from the server");
    }

    /** Downloads the media file of this id of a received message. */
    public void download(Message message, String mediaId, FileCallback callback, boolean wifiOnly) {
        throw new UnsupportedOperationException("downloads a message's media from the server");
    }

    /** Downloads the image of this id of a received message and checks it against its checksum. */
    public void download(Message message, String mediaId, long crc, String format, FileCallback callback,
            boolean wifiOnly) {
        throw new UnsupportedOperationException("downloads a message's image from the server");
    }
}
