/*
 * Downloads media by id. runRequest keeps the response bytes in a field, and onSuccess hands them
 * to the subclass's onContent. The final overrides fix that order. save is a ready-made subclass:
 * it writes the bytes to a file and reports the file on success, or code 871301 with the exception
 * message on failure.
 */
package sdk.im.android.client.task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;
import app.request.MessageHelper;

public abstract class MediaTask extends AnsweringTask {
    private final String mediaId;
    /**
     * Written in runRequest and read in onSuccess of the same task, so it depends on runRequest
     * running first.
     */
    private byte[] content;

    protected MediaTask(String mediaId, ResultCallback callback, boolean sync) {
        super(callback, sync);
        this.mediaId = mediaId;
    }

    public static void save(String mediaId, File file, ResultCallback callback, boolean sync) {
        new MediaTask(mediaId, callback, sync) {
            @Override
            protected void onContent(byte[] content) {
                try {
                    // The mkdirs result is ignored; a directory that can't be created shows up as
                    // an IOException from the write. A bare file name has no parent, so
                    // getParentFile returns null here.
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), content);
                } catch (IOException e) {
                    MessageHelper.dispatchCallback(callback, 871301, e.getMessage());
                    // The return stops a success callback from following the error.
                    return;
                }
                MessageHelper.dispatchCallback(callback, 0, "downloaded", file);
            }
        }.start();
    }

    @Override
    protected final HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        HttpResult result = send("GET", "media/" + mediaId, null);
        // Stays null when there is no result, and onContent then receives null.
        content = result == null ? null : result.content;
        return result;
    }

    @Override
    protected final void onSuccess(String body) {
        super.onSuccess(body);
        onContent(content);
    }

    protected abstract void onContent(byte[] content);
}
