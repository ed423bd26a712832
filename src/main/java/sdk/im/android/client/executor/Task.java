package sdk.im.android.client.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.request.Logger;

/** Runs the library's background work: requests, and the callbacks that report their results. */
public final class Task {
    private static final String TAG = "Task";
    /** For the callbacks a caller marked as active: they are not held up behind other work. */
    public static final Executor PRIORITY_EXECUTOR = Executors.newSingleThreadExecutor(Task::daemon);
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool(Task::daemon);

    private Task() {
    }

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

    /** Runs the work in the background; what it returns is of no use to the caller. */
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
