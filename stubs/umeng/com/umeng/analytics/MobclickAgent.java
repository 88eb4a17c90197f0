// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK): page and session events.
// There is no analytics server, so the stand-in keeps only the pages that are open.
package com.umeng.analytics;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MobclickAgent {

    static final Set<String> openPages = new LinkedHashSet<>();

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
