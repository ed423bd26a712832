/*
 * Thread-safe FIFO of NotificationHelper.PendingTask entries. Every change happens under the
 * object's lock and then republishes the count in size, which is volatile so it can be read
 * without locking.
 */
package app.notify;

import java.util.LinkedList;

final class DownloadQueue {

    volatile int size;

    private final LinkedList<NotificationHelper.PendingTask> tasks = new LinkedList<NotificationHelper.PendingTask>();

    synchronized void add(NotificationHelper.PendingTask task) {
        tasks.add(task);
        size = tasks.size();
    }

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
