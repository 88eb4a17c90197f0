package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.statistic.Statistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the shows and clicks of the app's ad places to the analytics, one event each,
 * with the place's key and position and the ad's id and source.
 */
public class AdStatisticHelper {

    private static final AdStatisticHelper INSTANCE = new AdStatisticHelper();

    public static AdStatisticHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A place was shown; the ad in front is its first item.
     */
    public void reportShow(AdvDataModel model) {
        List<AdvItemModel> items = model.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        onEvent("adv_show", items.get(0));
    }

    /**
     * An ad was clicked and its target opened.
     */
    public void report(AdvItemModel model) {
        onEvent("adv_click", model);
    }

    private void onEvent(String eventId, AdvItemModel item) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("key", String.valueOf(item.getAdKey()));
            map.put("position", String.valueOf(item.getAdPosition()));
            map.put("id", String.valueOf(item.getAdId()));
            map.put("source", String.valueOf(item.getAdSource()));
            Statistics.getInstance().onEvent(eventId, map);
        } catch (Exception ignored) {
        }
    }
}
