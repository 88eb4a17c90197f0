// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK): page, session and custom
// events. There is no analytics server, so the stand-in keeps only the pages that are open and how
// many times each custom event was sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MobclickAgent {

    static final Set<String> openPages = new LinkedHashSet<>();

    public static final Map<String, Integer> eventCounts = new HashMap<>();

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

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
    }
}
