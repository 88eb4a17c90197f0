package com.galvivo.adv.facebook.manager;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.galvivo.adv.R;
import com.galvivo.adv.facebook.FacebookAdConfig;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;

/**
 * FaceBook 激励广告.
 */
public class FacebookRewardManager {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so every instance shares it and the manager constructed last decides the id all of
     * them use.
     */
    private static String rewardPlacementId;
    private Ad cachedAd;
    private int rewardAmount;
    private IThirdAdCallback callback;
    private String logTag = "FacebookRewardManager";

    public FacebookRewardManager(Context context, FacebookAdConfig.FbBean config) {
        rewardPlacementId = config.getRewardAdId();
        if (rewardPlacementId == null) {
            return;
        }
        rewardedVideoAd = new RewardedVideoAd(context, rewardPlacementId);
    }

    /**
     * The callback and amount are overwritten on every call, even when no ad is configured.
     * Listener events always go to the latest caller, with the latest amount.
     */
    public void show(IThirdAdCallback callback, int rewardAmount_) {
        this.rewardAmount = rewardAmount_;
        this.callback = callback;
        // With no reward id configured this returns without any callback, so the caller gets no
        // show, reward or close.
        if (rewardedVideoAd == null) {
            return;
        }
        if (cachedAd != null && !cachedAd.isAdInvalidated()) {
            showAd();
            cachedAd = null;
        } else {
            // No preloading here: a load starts only on demand, and onAdLoaded shows the ad as
            // soon as it arrives.
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    private void showAd() {
        CommonToast.getInstance().showToast(GlobalApp.getString2(R.string.ad_enter_msg));
        rewardedVideoAd.show();
    }
    RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            DLog.error(logTag, "Rewarded video ad failed to load: " + error.getErrorMessage());
            if (callback != null) {
                callback.onAdFail();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            cachedAd = ad;
            DLog.debug(logTag,  "Rewarded video ad is loaded and ready to be displayed!");
            // Unlike the interstitial, a loaded reward ad is always shown at once, so cachedAd is
            // never kept past this callback.
            showAd();
            cachedAd = null;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            DLog.debug(logTag,  "Rewarded video ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded Video ad impression - the event will fire when the
            // video starts playing
            DLog.debug(logTag,  "Rewarded video ad impression logged!");
            // Fires when the video starts playing; this is the only place onAdShow is reported.
            if (callback != null) callback.onAdShow();
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded Video View Complete - the video has been played to the end.
            DLog.debug(logTag, "Rewarded video completed!");

            // Granted only when the video plays to the end, using the amount passed to the most
            // recent show().
            if (callback != null) callback.onAdReward(rewardAmount);
        }

        @Override
        public void onRewardedVideoClosed() {
            // The Rewarded Video ad was closed - this can occur during the video
            // by closing the app, or closing the end card
            DLog.debug(logTag, "Rewarded video ad closed!");
            // A close can arrive without a prior completion, so callers must not treat it as a
            // reward.
            if (callback != null) {
                callback.onAdClose();
            }
        }
    };
}
