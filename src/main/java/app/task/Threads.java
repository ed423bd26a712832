/*
 * Builds a fixed-size pool with one thread more than the processor count. For example, 8
 * processors give 9 threads.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Threads {

    public static ExecutorService create() {
        int size = Runtime.getRuntime().availableProcessors() + 1;
        // The queue has no bound, so the pool never grows past its core size and extra tasks wait
        // instead of being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets idle core threads end after one second, so a pool with no work holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
