/*
 * Receives an upload's outcome for a ConversationManager. A failure code or a missing path goes
 * straight to the listener. A successful upload triggers an update of the manager's group with the
 * new path, and a FileCleanupCallback handles that update's result.
 */
package app.chat.store;


import sdk.im.android.common.ResultCallback;
import app.request.MessageHelper;
import app.chat.client.core.request.transfer.upload.UploadListener;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.io.File;

final class MediaUploadCallback extends UploadListener {
    final File file;
    final ResultCallback listener;
    final ConversationManager owner;

    MediaUploadCallback(ConversationManager conversationManager, File file2, ResultCallback resultCallback) {
        this.owner = conversationManager;
        this.file = file2;
        this.listener = resultCallback;
    }

    @Override
    public final void onComplete(int code, String message, String filePath) {
        if (code != 0 || filePath == null) {
            MessageHelper.dispatchCallback(this.listener, code, message);
            return;
        }
        // The listener is not called on this branch; FileCleanupCallback reports to it after the
        // update, so each upload reaches the listener once.
        GroupRequestHelper.updateGroup(this.owner.groupId, null, null, filePath, MessageHelper.getServerTime(), new FileCleanupCallback(this, filePath));
    }
}
