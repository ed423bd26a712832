/*
 * Checks ChatHandler.saveBitmap after a sign-in through UserTest. A small PNG is uploaded with
 * FileTransfer to get a media id, and the handler saves that media into a temporary folder and
 * reports the file through its listener. A request for an id the server lacks must then reach the
 * handler's ResultCallback as ImServer.UNKNOWN_REQUEST, the code ImServer.media answers for
 * unknown media.
 */
package io.jchat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.chat.client.core.request.transfer.upload.UploadListener;
import app.messaging.sdk.api.ResultCallback;
import chat.api.UserTest;
import chat.sdk.im.client.api.model.ConversationBase;
import imserver.ImServer;
import sdk.im.android.client.util.transfer.FileTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @After
    public void leave() throws Exception {
        // A throwaway instance, created only to run UserTest's reset of the shared state.
        new UserTest().leave();
    }

    @Test
    public void aFetchedBitmapIsSavedAndAFailedFetchReported() throws Exception {
        UserTest.signedIn();
        File image = File.createTempFile("image", ".png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CompletableFuture<String> uploaded = new CompletableFuture<>();
        FileTransfer.upload(image, "png", new UploadListener() {
            @Override
            public void onComplete(int code, String desc, String mediaId) {
                uploaded.complete(mediaId);
            }
        });
        String mediaId = uploaded.get(10, TimeUnit.SECONDS);

        File folder = Files.createTempDirectory("bridge").toFile();
        CompletableFuture<Integer> failed = new CompletableFuture<>();
        ChatHandler handler = new ChatHandler(RuntimeEnvironment.getApplication(), folder.getPath() + File.separator,
                new ResultCallback() {
                    @Override
                    public void onResult(int code, String desc, Object... params) {
                        failed.complete(code);
                    }
                });
        CompletableFuture<String> saved = new CompletableFuture<>();
        handler.saveBitmap(mediaId, (key, value) -> saved.complete(key + " " + value));
        // The expected name comes from ConversationBase.generateFileName for the same id, so the
        // test follows the library's naming rather than fixing one.
        File file = new File(folder, new ConversationBase(mediaId).generateFileName());
        assertEquals("filePath " + file.getAbsolutePath(), saved.get(10, TimeUnit.SECONDS));
        // A non-empty file shows that content was written, not only that a path was reported.
        assertTrue(file.length() > 0);

        // The failure shows up through the constructor's callback, not through this empty
        // listener.
        handler.saveBitmap(mediaId + "-gone", (key, value) -> { });
        assertEquals(ImServer.UNKNOWN_REQUEST, (int) failed.get(10, TimeUnit.SECONDS));
    }
}
