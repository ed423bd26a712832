package app.request.progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.store.Message;
import sdk.im.android.common.ResultCallback;

/** Uploads the media of messages about to be sent and keeps how far each upload has got. */
public class ProgressTracker {
    private static final Map<String, Double> PROGRESS = new ConcurrentHashMap<>();

    /** How far the upload of the message's media has got (0.0 to 1.0), or null if none is under way. */
    public static Double getProgress(String targetId, String appKey, int messageIndex) {
        return PROGRESS.get(targetId + '\n' + appKey + '\n' + messageIndex);
    }

    /** Uploads the message's media; the callback is told when it is done. */
    public static void trackProgress(Message message, ResultCallback callback) {
        throw new UnsupportedOperationException("uploads a message's media to the server before the message is sent");
    }
}
