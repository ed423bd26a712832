/*
 * Drains the helper's shared DownloadQueue and replays each pending task through handleMessage
 * with its saved flags. Tasks added while it runs are handled too, until poll returns null.
 */
package app.notify;

final class RetryTask implements Runnable {

    private final NotificationHelper helper;

    RetryTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        NotificationHelper.PendingTask task;
        while ((task = helper.queue.poll()) != null) {
            helper.handleMessage(task.message, task.notify, task.storeRecord);
        }
    }
}
