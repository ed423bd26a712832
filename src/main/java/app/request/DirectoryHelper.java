/*
 * Locates per-media folders and tracks file callbacks for each media id. cacheDir points into
 * im_media under the app's files directory and tempDir into im_media under its cache directory.
 * Both return null for an empty id or before AppContext.context is set, and neither creates the
 * folder. Listeners registered for an id hear results through MessageHelper.dispatchCallback and
 * are removed one at a time.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.cache.callback.FileCallback;
import sdk.im.android.client.AppContext;

public final class DirectoryHelper {
    private static final String MEDIA_FOLDER = "im_media";
    /**
     * Copy-on-write sets let notifyListeners iterate while another thread registers or
     * unregisters.
     */
    private static final Map<String, Set<FileCallback>> LISTENERS = new ConcurrentHashMap<>();

    public static File cacheDir(String mediaId) {
        Context context = AppContext.context;
        if (TextUtils.isEmpty(mediaId) || context == null) {
            return null;
        }
        // Only a path is built; e.g. id "abc" gives <files>/im_media/abc, which may not exist yet.
        return new File(new File(context.getFilesDir(), MEDIA_FOLDER), mediaId);
    }

    public static File tempDir(String mediaId) {
        Context context = AppContext.context;
        if (TextUtils.isEmpty(mediaId) || context == null) {
            return null;
        }
        return new File(new File(context.getCacheDir(), MEDIA_FOLDER), mediaId);
    }

    public static void register(String mediaId, FileCallback listener) {
        if (mediaId == null || listener == null) {
            return;
        }
        // A set ignores duplicates, so a listener registered twice is notified once.
        LISTENERS.computeIfAbsent(mediaId, id -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public static void notifyListeners(String mediaId, int code, String desc, File file) {
        // An unknown id notifies nobody; listeners stay registered after being notified, so each
        // must be unregistered.
        Set<FileCallback> listeners = mediaId == null ? null : LISTENERS.get(mediaId);
        if (listeners != null) {
            for (FileCallback listener : listeners) {
                MessageHelper.dispatchCallback(listener, code, desc, file);
            }
        }
    }

    public static void unregister(String mediaId, FileCallback listener) {
        if (mediaId == null) {
            return;
        }
        Set<FileCallback> listeners = LISTENERS.get(mediaId);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                // The two-argument remove drops the mapping only while it still points at this
                // exact set.
                LISTENERS.remove(mediaId, listeners);
            }
        }
    }
}
