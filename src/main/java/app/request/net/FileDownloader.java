package app.request.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.cache.callback.FileCallback;
import app.request.DirectoryHelper;
import app.request.MessageHelper;
import app.request.NameUtil;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;

/** Downloads a file, such as a group's avatar, by its media id from the server into the media temp folder. */
public class FileDownloader {

    /** Downloads the file of the media id (a group's getUrl()); the callback gets the local file, or the error. */
    public void download(String url, FileCallback callback) {
        File file = DirectoryHelper.tempDir(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppContext.baseUrl + "media/" + url)
                    .openConnection();
            connection.setRequestProperty("Authorization",
                    "Basic " + NameUtil.sign(AppConfig.getAppKey(), AppConfig.getAppSecret()));
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                MessageHelper.dispatchCallback(callback, status, "download failed");
                return;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            MessageHelper.dispatchCallback(callback, 0, "downloaded", file);
        } catch (IOException e) {
            MessageHelper.dispatchCallback(callback, 871310, "no answer from the server");
        }
    }
}
