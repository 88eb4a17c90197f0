/*
 * Key-value lookup over a fixed configuration string, parsed into a map on first use and cached in
 * a static field. getValue goes through getConfigMap and returns an empty string for keys that are
 * absent or mapped to null.
 */
package com.galvivo.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具方法
 */
public class BuildConfigHelper {
    private static HashMap<String, String> configMap;

    public static String getValue(String key) {
        Map<String, String> configMap = getConfigMap();
        if (configMap.get(key) == null)
            return "";

        return configMap.get(key);
    }

    public static Map<String, String> getConfigMap() {
        // The map is assigned before parsing starts, so if parsing throws, the entries added so
        // far are kept and returned on later calls without a retry.
        if (configMap != null) return configMap;

        try{
            configMap = new HashMap<>();
            String temp = "[admobAdSplash:ADMOB_SPLASH_UNIT_ID, admobAdNative:ADMOB_NATIVE_UNIT_ID, admobAdInterstitial:ADMOB_INTERSTITIAL_UNIT_ID, admobAdBanner:ADMOB_BANNER_UNIT_ID, admobAdReward:ADMOB_REWARD_UNIT_ID, fbAdSplash:-, fbAppId:-, fbAdReward:-, fbAdNative:-, fbAdInterstitial:-, fbAdBanner:-, gitCommitId:b418187258b4d98bbd1417d43c58f6f0a405b8cc, gitCommitTime:, mtAppId:MT_APP_ID, mtAppKey:MT_APP_KEY, mtRewardPId:MT_REWARD_PID, mtRewardUId:MT_REWARD_UID, mtBannerPId:MT_BANNER_PID, mtBannerUId:MT_BANNER_UID, mtNativePId:MT_NATIVE_PID, mtNativeUId:MT_NATIVE_UID, mtSplashPId:MT_SPLASH_PID, mtSplashUId:MT_SPLASH_UID, mtImageInterstitialPId:-, mtImageInterstitialUId:-, mtVideoInterstitialPId:MT_VIDEO_INTERSTITIAL_PID, mtVideoInterstitialUId:MT_VIDEO_INTERSTITIAL_UID]";
            // Drops the enclosing square brackets before the entries are split on commas.
            temp = temp.substring(1, temp.length() -1);
            String[] array = temp.split(",");
            for (int i = 0; i < array.length; i++) {
                // keep empty values such as "gitCommitTime:"
                String[] value = array[i].split(":", -1);
                // Splitting on commas leaves a leading space on each key after the first, and it
                // is removed here: for example " key:value" gives key "key" with value "value".
                configMap.put(value[0].replace(" ", ""), value[1]);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return configMap;
    }
}
