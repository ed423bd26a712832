/*
 * Uploads a file. An anonymous AnsweringTask, started at once with sync false, reads the whole
 * file into memory and POSTs it as application/octet-stream to media, with an optional format
 * query. The request is signed with the app key and secret. On success, mediaId is pulled from the
 * JSON body and passed to the listener.
 */
package sdk.im.android.client.util.transfer;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.chat.client.core.request.transfer.upload.UploadListener;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import app.request.NameUtil;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.task.AnsweringTask;

public final class FileTransfer {

    public static void upload(File file, String format, UploadListener listener) {
        new AnsweringTask(listener, false) {
            @Override
            protected HttpResult runRequest() throws InterruptedException {
                HttpResult refused = super.runRequest();
                if (refused != null) {
                    return refused;
                }
                byte[] content;
                try {
                    content = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    // A read failure becomes a result with code 871301 and no content instead of
                    // an exception; MediaTask.save reports the same code when a write fails.
                    return new HttpResult(871301, null);
                }
                // A null format gives "media", and "png" gives "media?format=png", without
                // encoding.
                return send("POST", format == null ? "media" : "media?format=" + format, content,
                        "application/octet-stream", NameUtil.sign(AppConfig.getAppKey(), AppConfig.getAppSecret()));
            }

            @Override
            protected void onSuccess(String body) {
                super.onSuccess(body);
                // A body without "mediaId" throws a NullPointerException before the listener is
                // called.
                String mediaId = JsonUtil.fromJson(body, JsonObject.class).get("mediaId").getAsString();
                MessageHelper.dispatchCallback(listener, 0, "uploaded", mediaId);
            }
        }.start();
    }
}
