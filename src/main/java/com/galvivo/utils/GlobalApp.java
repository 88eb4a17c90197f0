/*
 * Process-wide static holder for the application context, the tracked activities and a few
 * app-level values. init must run before any resource getter, because each one reads resources
 * through appContext and throws NullPointerException while it is null.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.galvivo.utils.system.UIUtils;
import com.squareup.leakcanary.RefWatcher;

public class GlobalApp {

    public static Context appContext;
    public static boolean debugMode;
    private static RefWatcher refWatcher;
    private static String channelName;
    public static int uiScale;

    /**
     * Public fields assigned elsewhere; either may be null when no activity is tracked.
     */
    public static Activity topActivity = null;
    public static Activity resumedActivity = null;

    public static void init(Context ctx) {
        appContext = ctx;
        // Caches the pixel size of one dip for this display, so scaling code need not compute it
        // again.
        uiScale = UIUtils.dipToPx(ctx, 1);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setChannelName(String name) {
        channelName = name;
    }

    public static String getString2(int id) {
        return getResources().getString(id);
    }

    public static int getColor2(int id) {
        return getContext().getResources().getColor(id);
    }


    public static int getInteger2(int id) {
        return getContext().getResources().getInteger(id);
    }

    /**
     * Prefers topActivity, falls back to resumedActivity, and returns null when neither is set.
     */
    public static Activity getCurrentActivity() {
        if (topActivity != null) {
            return topActivity;
        }
        if (resumedActivity != null) {
            return resumedActivity;
        }
        return null;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getChannelName() {
        return channelName;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public static void setRefWatcher(RefWatcher refWatcher) {
        GlobalApp.refWatcher = refWatcher;
    }

    public static Application getApplication() {
        // The cast throws ClassCastException if init was given a context that is not the
        // Application.
        return (Application) appContext;
    }
}
