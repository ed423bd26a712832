/*
 * Runs background work on daemon threads, so pending work never keeps the process alive. The
 * single-threaded priority executor runs its work one item at a time in submission order, while
 * the default executor is a cached pool. The Callable overload wraps the work so that any
 * exception is logged and the result is dropped.
 */
package sdk.im.android.client.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.request.Logger;

public final class Task {
    private static final String TAG = "Task";
    public static final Executor PRIORITY_EXECUTOR = Executors.newSingleThreadExecutor(Task::daemon);
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool(Task::daemon);

    /**
     * Thread factory shared by both executors; it only marks threads as daemons.
     */
    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        return thread;
    }

    public static void execute(Runnable work) {
        execute(work, DEFAULT_EXECUTOR);
    }

    public static void execute(Runnable work, Executor executor) {
        executor.execute(work);
    }

    /**
     * Runs on DEFAULT_EXECUTOR; the Callable's return value is discarded.
     */
    public static void execute(Callable<?> work) {
        execute(() -> {
            try {
                work.call();
            } catch (Exception e) {
                Logger.error(TAG, "background work failed", e);
            }
        });
    }
}
