/*
 * Builds the Admob unit ids from two build config values and offers them as the default to the
 * cloud config lookup.
 */
package com.galvivo.adv.admob;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.global.GlobalConfig;

/**
 * Admob unit ids: the build's values, replaced by the "admob" section of "config.ad.setting" when
 * the cloud config has one.
 */
@NotProguard
public class AdmobConfig {

    @SerializedName("admob")
    private AdmobBean admob;

    public static AdmobConfig read() {
        AdmobConfig config = new AdmobConfig();
        config.admob = new AdmobBean();
        config.admob.interstitialId = BuildConfigHelper.getValue("admobAdInterstitial");
        config.admob.nativeId = BuildConfigHelper.getValue("admobAdNative");
        // The cloud value wins only when it comes back with an admob section. A missing section, a
        // null result or an exception in the lookup all fall back to the build's ids, so read
        // never returns null or a config without an admob section.
        try {
            AdmobConfig value = GlobalConfig.getInstance().getConfig("config.ad.setting", AdmobConfig.class, config);
            if (value != null && value.getAdmob() != null) {
                return value;
            }
        } catch (Exception e) {
            // ignore
        }
        return config;
    }

    public AdmobBean getAdmob() {
        return admob;
    }

    public static class AdmobBean {
        @SerializedName("admobAdInterstitial")
        private String interstitialId;

        @SerializedName("admobAdNative")
        private String nativeId;

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getNativeId() {
            return nativeId;
        }
    }
}
