/*
 * Empties the app cache directory on a new thread, keeping the directory itself, then runs the
 * optional callback.
 */
package com.galvivo.net;

import com.galvivo.utils.GlobalApp;

import java.io.File;

/**
 * Clears the app's cache folder (HTTP and image caches), off the main thread.
 */
public class CacheManager {

    public static void clearAll(Runnable onCleared) {
        new Thread(() -> {
            delete(GlobalApp.appContext.getCacheDir(), false);
            // The callback runs on that background thread, so any UI work in it must be posted to
            // the main thread.
            if (onCleared != null) {
                onCleared.run();
            }
        }).start();
    }

    /**
     * Deletes depth-first: children go before their parent, because a directory must be empty to
     * be deleted. self is false only for the root.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
