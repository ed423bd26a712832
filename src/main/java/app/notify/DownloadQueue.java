package app.notify;

import java.util.LinkedList;

/**
 * The incoming messages that wait until NotificationHelper is started.
 */
final class DownloadQueue {

    /** the number of messages waiting */
    volatile int size;

    private final LinkedList<NotificationHelper.PendingTask> tasks = new LinkedList<NotificationHelper.PendingTask>();

    synchronized void add(NotificationHelper.PendingTask task) {
        tasks.add(task);
        size = tasks.size();
    }

    /** the oldest waiting message, taken off the queue; null when none waits */
    synchronized NotificationHelper.PendingTask poll() {
        NotificationHelper.PendingTask task = tasks.poll();
        size = tasks.size();
        return task;
    }

    synchronized void clear() {
        tasks.clear();
        size = 0;
    }
}
