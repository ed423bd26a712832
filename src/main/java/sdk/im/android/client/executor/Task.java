package sdk.im.android.client.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs the library's background work: requests, and the callbacks that report their results. */
public final class Task {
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
}
