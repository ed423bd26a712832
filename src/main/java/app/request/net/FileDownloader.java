package app.request.net;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.cache.callback.FileCallback;
import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import app.request.DirectoryHelper;
import app.request.MessageHelper;

/** Downloads a file, such as a group's avatar, by its media id from the server into the media temp folder. */
public class FileDownloader {

    /** Downloads the file of the media id (a group's getUrl()); the callback gets the local file, or the error. */
    public void download(String url, FileCallback callback) {
        new SyncTask(callback, false) {
            private HttpResult answer;

            @Override
            protected HttpResult runRequest() throws InterruptedException {
                HttpResult signedOut = super.runRequest();
                if (signedOut != null) {
                    return signedOut;
                }
                answer = send("GET", "media/" + url, null);
                return answer;
            }

            @Override
            protected void onSuccess(String body) {
                super.onSuccess(body);
                File file = DirectoryHelper.tempDir(url);
                try {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), answer.content);
                } catch (IOException e) {
                    MessageHelper.dispatchCallback(callback, 871301, "cannot keep the file");
                    return;
                }
                MessageHelper.dispatchCallback(callback, 0, "downloaded", file);
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                MessageHelper.dispatchCallback(callback, code, message);
            }
        }.start();
    }
}
