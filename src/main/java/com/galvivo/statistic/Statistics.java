/*
 * Forwards each named app event, with its string key-value pairs, to Umeng's MobclickAgent under
 * the application context, through one shared instance.
 */
package com.galvivo.statistic;

import com.galvivo.utils.GlobalApp;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Reports the app's named events to the analytics SDK.
 */
public class Statistics {
    private static final Statistics instance = new Statistics();

    public static Statistics getInstance() {
        return instance;
    }

    public void onEvent(String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(GlobalApp.getContext(), eventId, values);
    }
}
