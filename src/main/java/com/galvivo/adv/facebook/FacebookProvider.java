/*
 * Connects Facebook Audience Network ads to the IFacebookProvider interface. init reads
 * FacebookAdConfig, sets up the SDK once and builds the native, interstitial and reward managers.
 * Later create and show calls return null or do nothing when config or managers are missing. The
 * provider listens to the native and interstitial managers and each banner view, relaying show and
 * click events to the single IThirdAdListener from setThirdAdListener.
 */
package com.galvivo.adv.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.galvivo.adv.facebook.manager.FacebookInterstitialManager;
import com.galvivo.adv.facebook.manager.FacebookNativeManager;
import com.galvivo.adv.facebook.manager.FacebookRewardManager;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.plugin.provider.IFacebookProvider;
import com.galvivo.utils.debug.DLog;

@NotProguard
public class FacebookProvider implements IFacebookProvider, IThirdAdListener, AudienceNetworkAds.InitListener{

    /**
     * Registered with AdSettings as a test device whenever initialize() runs the SDK setup.
     */
    public static String mTestDeviceId = "f1c6a7f5-ec5f-47ac-b751-bc4ccaf2f1c3";
    private FacebookAdConfig mFbConfig;
    private FacebookNativeManager mFbNativeManager;
    private FacebookInterstitialManager mFbInterstitialManager;
    private FacebookRewardManager mFbRewardManager;

    public void showSplashAd(Activity activity) {

    }

    @Override
    public void init(Context context) {
        try{
            mFbConfig = FacebookAdConfig.read();
            if(mFbConfig==null||mFbConfig.getFb()==null){
                return;
            }

            initialize(context);

            mFbNativeManager = new FacebookNativeManager(context, mFbConfig.getFb());
            mFbInterstitialManager = new FacebookInterstitialManager(context, mFbConfig.getFb());
            mFbRewardManager = new FacebookRewardManager(context, mFbConfig.getFb());

            // The provider listens to the native and interstitial managers so their events reach
            // mAdmobListener; the reward manager gets no listener here.
            mFbNativeManager.setListener(this);
            mFbInterstitialManager.setListener(this);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initialize(Context context){
        // Skips setup, including debugger and test-device registration, when the SDK reports it is
        // already initialised, so repeated init calls do not set it up twice.
        if (!AudienceNetworkAds.isInitialized(context)) {

            if (DLog.isDebug()) {
                AdSettings.turnOnSDKDebugger(context);
            }

            AdSettings.addTestDevice(mTestDeviceId);

            // Setup completes asynchronously; the result arrives in onInitialized, which only logs
            // it.
            AudienceNetworkAds.buildInitSettings(context).withInitListener(this).initialize();
        }
    }


    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        DLog.debug("FBAudienceNetwork", initResult.getMessage());
    }

    @Override
    public View createBannerAd(Context context, int isVertical) {
        // Banners need only the config, not a manager; each call builds a new view that loads its
        // own banner.
        if(mFbConfig==null||mFbConfig.getFb()==null||mFbConfig.getFb().getBannerAdId()==null){
            return null;
        }
        FacebookBannerView faasAdvView = new FacebookBannerView(context, mFbConfig.getFb(), isVertical);
        faasAdvView.setAdmobListener(this);
        return faasAdvView;
    }

    @Override
    public View createNativeAd(Context context, int isVertical) {
        if(mFbNativeManager==null){
            return null;
        }
        // The result of nextAd is cast to NativeAd; null means nothing is ready and no view is
        // built.
        NativeAd ad = (NativeAd)mFbNativeManager.nextAd();
        if(ad==null){
            return null;
        }
        FacebookNativeView faasAdvView = new FacebookNativeView(context);
        faasAdvView.bindAdView(ad, isVertical);
        return faasAdvView;
    }

    @Override
    public View createNativeAdForPlay(Context context, int isVertical) {
        if(mFbNativeManager==null){
            return null;
        }
        NativeAd ad = (NativeAd)mFbNativeManager.nextAd();
        if(ad==null){
            return null;
        }

        // This variant also refuses an ad the SDK has invalidated, returning null instead of
        // binding it.
        if(ad.isAdInvalidated()){
            return null;
        }

        FacebookNativeViewForPlay faasAdvView = new FacebookNativeViewForPlay(context);
        faasAdvView.bindAdView(ad, isVertical);
        return faasAdvView;
    }

    @Override
    public void showInsertAd(Activity activity, boolean showOnLoad) {
        if(mFbInterstitialManager!=null){
            mFbInterstitialManager.show(activity, showOnLoad);
        }
    }

    @Override
    public void showRewardAd(IThirdAdCallback adCallback, int rewardType) {
        if(mFbRewardManager!=null){
            mFbRewardManager.show(adCallback, rewardType);
        }
    }


    /**
     * onShow and onClick pass the event type from managers and banners unchanged to
     * mAdmobListener, dropping it when none is set.
     */
    @Override
    public void onShow(String type){
        if(mAdmobListener!=null){
            mAdmobListener.onShow(type);
        }
    }

    @Override
    public void onClick(String type){
        if(mAdmobListener!=null){
            mAdmobListener.onClick(type);
        }
    }

    private IThirdAdListener mAdmobListener;
    @Override
    public void setThirdAdListener(IThirdAdListener adListener) {
        this.mAdmobListener=adListener;
    }
}
