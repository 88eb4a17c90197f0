/*
 * Builds Facebook ad unit settings. read() fills a default FbBean from build-config values, then
 * asks GlobalConfig for "config.ad.setting" with those defaults, using the answer only if it has
 * an fb section. Gson field keys match the build-config key names.
 */
package com.galvivo.adv.facebook;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.global.GlobalConfig;

@NotProguard
public class FacebookAdConfig {

    public static FacebookAdConfig read(){
        FacebookAdConfig fbAdConfig = new FacebookAdConfig();
        fbAdConfig.fb = new FbBean();
        fbAdConfig.fb.appId = BuildConfigHelper.getValue("fbAppId");
        fbAdConfig.fb.rewardAdId = BuildConfigHelper.getValue("fbAdReward");
        fbAdConfig.fb.bannerAdId = BuildConfigHelper.getValue("fbAdBanner");
        fbAdConfig.fb.interstitialAdId = BuildConfigHelper.getValue("fbAdInterstitial");
        fbAdConfig.fb.nativeAdId = BuildConfigHelper.getValue("fbAdNative");
        fbAdConfig.fb.splashAdId = BuildConfigHelper.getValue("fbAdSplash");
        try{
            // The build-config object is passed as the default value for the lookup.
            FacebookAdConfig value = GlobalConfig.getInstance().getConfig("config.ad.setting",FacebookAdConfig.class, fbAdConfig);
            // A result without an fb section is discarded for the build-config values, so read()
            // always returns an object with a non-null fb bean.
            if(value!=null&&value.getFb()!=null){
                return value;
            }
        }catch(Exception e){}
        return fbAdConfig;
    }

    @SerializedName("fb")
    private FbBean fb;

    public FbBean getFb() {
        return fb;
    }

    public void setFb(FbBean fb) {
        this.fb = fb;
    }

    public static class FbBean {
        @SerializedName("fbAppId")
        private String appId;

        @SerializedName("fbAdReward")
        private String rewardAdId="";

        @SerializedName("fbAdBanner")
        private String bannerAdId="";

        @SerializedName("fbAdInterstitial")
        private String interstitialAdId="";

        @SerializedName("fbAdNative")
        private String nativeAdId="";

        @SerializedName("fbAdSplash")
        private String splashAdId;

        public String getBannerAdId() {
            return bannerAdId;
        }

        public String getInterstitialAdId() {
            return interstitialAdId;
        }

        public String getNativeAdId() {
            return nativeAdId;
        }

        public String getRewardAdId() {
            return rewardAdId;
        }
    }
}
