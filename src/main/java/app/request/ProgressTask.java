package app.request;

import chat.api.listener.ProgressListener;

/** Delivers an upload progress value to a listener on an executor thread (see MessageHelper.notifyProgress). */
final class ProgressTask implements Runnable {
    private static final String TAG = "ProgressTask";

    private final ProgressListener listener;
    private final double progress;

    ProgressTask(ProgressListener listener, double progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            listener.onProgress(progress);
        } catch (Exception e) {
            Logger.error(TAG, "progress listener failed", e);
        }
    }
}
