package com.galvivo.views.widgets.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;

/**
 * How often and when a tip (by key) was last shown, kept in shared preferences.
 */
public class GuideConfigData {
    private static final String PREFS = "guide_config";

    public int showCount;
    /** milliseconds */
    public long lastShowTime;

    private static SharedPreferences prefs(Context context) {
        Context base = context != null ? context : GlobalApp.getContext();
        return base.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The record of tipKey, or null when it was never shown.
     */
    public static GuideConfigData load(Context context, String tipKey) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(tipKey + ".count")) return null;
        GuideConfigData data = new GuideConfigData();
        data.showCount = prefs.getInt(tipKey + ".count", 0);
        data.lastShowTime = prefs.getLong(tipKey + ".time", 0);
        return data;
    }

    public static void recordShow(String tipKey) {
        SharedPreferences prefs = prefs(null);
        prefs.edit()
                .putInt(tipKey + ".count", prefs.getInt(tipKey + ".count", 0) + 1)
                .putLong(tipKey + ".time", System.currentTimeMillis())
                .apply();
    }
}
