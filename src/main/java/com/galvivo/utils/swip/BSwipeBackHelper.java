package com.galvivo.utils.swip;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one swipe-back page per activity: created in onCreate, put around the window's content in
 * onPostCreate and dropped in onDestroy.
 */
public class BSwipeBackHelper {
    private static final Map<Activity, BSwipeBackPage> sPages = new HashMap<>();

    public static void onCreate(Activity activity) {
        if (!sPages.containsKey(activity)) {
            sPages.put(activity, new BSwipeBackPage(activity));
        }
    }

    /**
     * Creates the activity's page as the swipe screens set it up: a dark scrim, a swipe from the
     * left half of the screen, reported to listener.
     */
    public static void onCreate(Activity activity, BSwipeListener listener) {
        onCreate(activity);
        getCurrentPage(activity).setSwipeBackEnable(true)
                .setScrimColor(0x99000000)
                .setSwipeEdgePercent(0.5f)
                .addListener(listener)
                .setSwipeRelateEnable(false);
    }

    public static void onPostCreate(Activity activity) {
        BSwipeBackPage page = sPages.get(activity);
        if (page != null) {
            page.attach();
        }
    }

    /**
     * Safe to call more than once for one activity.
     */
    public static void onDestroy(Activity activity) {
        sPages.remove(activity);
    }

    public static BSwipeBackPage getCurrentPage(Activity activity) {
        return sPages.get(activity);
    }
}
