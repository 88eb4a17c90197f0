package com.galvivo.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A background thread for work off the main thread. Its tasks run one after another in the order
 * they are handed in, so that the play record saves of a drama (each deletes the last record and
 * writes its own) leave the latest one.
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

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
