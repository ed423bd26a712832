package app.request.net;

import app.cache.callback.FileCallback;

/** Downloads a file, such as a group's avatar, from its URL. */
public class FileDownloader {

    public void download(String url, FileCallback callback) {
        throw new UnsupportedOperationException("downloads a file from the server");
    }
}
