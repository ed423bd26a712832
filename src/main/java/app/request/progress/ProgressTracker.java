/*
 * Uploads the files behind a message's content one after another and writes the media ids it gets
 * back into that content. Progress is kept in a static map that other threads can read through
 * getProgress. A message's entry exists only while its upload runs. trackProgress starts at 0.0,
 * each finished file raises the value, and the entry is removed on the first failure or once all
 * files are done. The caller's ResultCallback receives exactly one result.
 */
package app.request.progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cache.entry.CacheEntry;
import app.cache.entry.CustomContent;
import app.cache.entry.FileEntry;
import app.chat.client.core.request.transfer.upload.UploadListener;
import app.chat.store.Message;
import app.message.content.BaseContent;
import app.request.MessageHelper;
import sdk.im.android.client.util.transfer.FileTransfer;
import sdk.im.android.common.ResultCallback;

public class ProgressTracker {
    /**
     * Shared by every upload in progress. Its keys come from key(), so getProgress must be called
     * with the target id, app key and index of the message being uploaded.
     */
    private static final Map<String, Double> PROGRESS = new ConcurrentHashMap<>();

    /**
     * Returns null when no upload is running for that message, including after one has finished or
     * failed.
     */
    public static Double getProgress(String targetId, String appKey, int messageIndex) {
        return PROGRESS.get(key(targetId, appKey, messageIndex));
    }

    /**
     * Any content that is not a FileEntry must be a CustomContent, or the cast throws
     * ClassCastException. A FileEntry always yields exactly one path.
     */
    public static void trackProgress(Message message, ResultCallback callback) {
        CacheEntry content = message.getContent();
        List<String> paths = new ArrayList<>();
        if (content instanceof FileEntry) {
            paths.add(((FileEntry) content).getPath());
        } else {
            for (BaseContent part : ((CustomContent) content).getInfos()) {
                paths.add(part.url);
            }
        }
        // The zero entry is written before the first upload starts, so a reader sees 0.0 rather
        // than null from the very start.
        PROGRESS.put(key(message.getIdText(), message.getAppKey(), message.getMessageIndex()), 0.0d);
        upload(message, paths, new ArrayList<String>(), callback);
    }

    /**
     * Works as an asynchronous loop. mediaIds.size() is both the number of files done and the
     * index of the next path, and each successful onComplete calls this method again with the list
     * it has grown.
     */
    private static void upload(final Message message, final List<String> paths, final List<String> mediaIds,
            final ResultCallback callback) {
        final String key = key(message.getIdText(), message.getAppKey(), message.getMessageIndex());
        // This is also the exit case for an empty path list: with a CustomContent that has no
        // parts, keep runs over nothing and success is reported at once.
        if (mediaIds.size() == paths.size()) {
            keep(message.getContent(), mediaIds);
            PROGRESS.remove(key);
            MessageHelper.dispatchCallback(callback, 0, "uploaded");
            return;
        }
        FileTransfer.upload(new File(paths.get(mediaIds.size())), null, new UploadListener() {
            @Override
            public void onComplete(int code, String desc, String mediaId) {
                // A failed file ends the whole run. Ids collected so far are never written back,
                // and the remaining paths are not uploaded.
                if (code != 0) {
                    PROGRESS.remove(key);
                    MessageHelper.dispatchCallback(callback, code, desc);
                    return;
                }
                mediaIds.add(mediaId);
                // Reports the fraction of files done, not bytes. With 3 paths, the second success
                // gives 2 / 3 ≈ 0.667 and the third gives 1.0.
                double progress = (double) mediaIds.size() / paths.size();
                PROGRESS.put(key, progress);
                MessageHelper.notifyProgress(message.getIdText(), message.getAppKey(), message.getMessageIndex(),
                        progress);
                upload(message, paths, mediaIds, callback);
            }
        });
    }

    /**
     * Writes the ids back by position. The single FileEntry takes the first id, and each
     * CustomContent part i takes id i as its label. Both kinds of content are then marked dirty.
     */
    private static void keep(CacheEntry content, List<String> mediaIds) {
        if (content instanceof FileEntry) {
            ((FileEntry) content).setRelativePath(mediaIds.get(0));
            ((FileEntry) content).setDirty(true);
            return;
        }
        List<BaseContent> parts = ((CustomContent) content).getInfos();
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).label = mediaIds.get(i);
        }
        ((CustomContent) content).setDirty(true);
    }

    /**
     * Joins the three parts with newlines so that different splits such as "ab"+"c" and "a"+"bc"
     * give different keys, as long as no part holds a newline.
     */
    private static String key(String targetId, String appKey, int messageIndex) {
        return targetId + '\n' + appKey + '\n' + messageIndex;
    }
}
