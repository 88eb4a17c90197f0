/*
 * Builds the app's folder paths under one root, which is app-specific external storage when the
 * system provides it and internal files storage otherwise. Each getter adds a fixed subfolder name
 * to that root.
 */
package com.galvivo.utils;

import java.io.File;

/**
 * The app's folders and the host of its local media server.
 */
public class BaseConst {

    public static String getLocalHost() {
        return "127.0.0.1";
    }

    private static String getRootPath() {
        File root = GlobalApp.appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is the fallback. GlobalApp.appContext must already be set before any getter
        // runs.
        return (root != null ? root : GlobalApp.appContext.getFilesDir()).getPath();
    }

    public static String getDownloadDir() {
        return getRootPath() + "/download";
    }

    public static String getCachePath() {
        return getRootPath() + "/cache";
    }

    public static String getTempPath() {
        return getRootPath() + "/temp";
    }

    public static String getDataPath() {
        return getRootPath() + "/data";
    }
}
