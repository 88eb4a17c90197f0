package com.galvivo.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background threads for work off the main thread.
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);

    public static ThreadPools getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
