/*
 * Finishes a media upload once the group record update returns. On success it stores the uploaded
 * path as the manager's dir name and moves the local file to the location resolved from that path;
 * a move failure is only logged. The listener then receives the original code and message on both
 * branches, so an IOException during the move does not change the reported result.
 */
package app.chat.store;

import sdk.im.android.common.ResultCallback;
import app.chat.client.core.request.FileUtils;
import app.request.Logger;
import app.request.MessageHelper;

import java.io.File;
import java.io.IOException;

final class FileCleanupCallback extends ResultCallback {
    private static final String[] errorMessages;
    final String filePath;
    final MediaUploadCallback owner;

    static {
        errorMessages = new String[]{decode(""), decode("")};
    }

    FileCleanupCallback(MediaUploadCallback mediaUploadCallback, String str) {
        super(false);
        this.owner = mediaUploadCallback;
        this.filePath = str;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code == 0) {
            // owner.owner reaches the ConversationManager through the MediaUploadCallback that
            // created this callback.
            this.owner.owner.setDirName(this.filePath);
            try {
                FileUtils.move(this.owner.file, new File(FileUtils.resolvePath(this.filePath)));
            } catch (IOException e) {
                String[] strArr = errorMessages;
                Logger.error(strArr[0], strArr[1], e);
            }
        }
        // Runs after any move attempt on both branches, so the listener is notified once per
        // result.
        MessageHelper.dispatchCallback(this.owner.listener, code, message);
    }

    // Reverses the per-character XOR applied to the stored literals.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses the same five-position key cycle as the other decoders in this package but with
            // its own keys, so each class must decode only its own literals.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
