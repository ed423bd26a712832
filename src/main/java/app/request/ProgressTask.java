/*
 * Runs as a task that hands one progress value to a ProgressListener. Any Exception the listener
 * throws is caught and logged, so it never escapes into the thread that runs the task.
 */
package app.request;

import chat.api.listener.ProgressListener;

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
