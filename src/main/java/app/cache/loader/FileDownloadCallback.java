/*
 * Completes a page download. On success the fetched file is moved to the page's cache location.
 * Listeners registered for the page URL are then told the outcome, and the owning PageLoader is
 * asked to deliver the cached page.
 */
package app.cache.loader;

import java.io.File;
import java.io.IOException;

import app.cache.callback.FileCallback;
import app.chat.client.core.request.FileUtils;
import app.chat.store.ConversationManager;
import app.request.DirectoryHelper;
import app.request.Logger;

final class FileDownloadCallback extends FileCallback {
    private static final String TAG = "FileDownloadCallback";

    final PageLoader owner;
    final ConversationManager page;

    FileDownloadCallback(PageLoader owner, ConversationManager page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onComplete(int code, String desc, File file) {
        File target = this.page.getCacheDir();
        // The move is skipped on a non-zero code, a null file or target, or when the file already
        // is the target. If the move throws, the original file is reported instead.
        if (code == 0 && file != null && target != null && !file.equals(target)) {
            try {
                FileUtils.move(file, target);
                file = target;
            } catch (IOException e) {
                Logger.error(TAG, "cannot keep the avatar file", e);
            }
        }
        DirectoryHelper.notifyListeners(this.page.getUrl(), code, desc, file);
        this.owner.deliverCachedPage(this.page);
    }
}
