package com.galvivo.utils.debug;

import android.util.Log;

import com.galvivo.utils.GlobalApp;

/**
 * Logger of the app: writes through android.util.Log under one tag unless a tag is given.
 */
public class DLog {

    private static final String TAG = "DLog";

    public static boolean isDebug() {
        return GlobalApp.debugMode;
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /** Logs an object with its class name, e.g. an event received from the bus. */
    public static void print(Object obj) {
        Log.d(TAG, obj == null ? "null" : obj.getClass().getSimpleName() + ": " + obj);
    }
}
