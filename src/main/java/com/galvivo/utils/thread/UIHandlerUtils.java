/*
 * Keeps one Handler on the main looper, so work posted from any thread runs on the main thread.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIHandlerUtils {

    private static UIHandlerUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The method is synchronized, so two threads calling it at once still share one instance.
     */
    public static synchronized UIHandlerUtils getInstance() {
        if (instance == null) {
            instance = new UIHandlerUtils();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds, after which the runnable runs on the main thread.
        handler.postDelayed(runnable, delayMillis);
    }
}
