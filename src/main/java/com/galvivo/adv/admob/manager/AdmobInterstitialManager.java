/*
 * Wraps one AdMob InterstitialAd for the interstitial id from the config bean; when that id is
 * null no ad object is created and every public method returns at once. show() displays an ad that
 * is already loaded, then always requests the next one and attaches the listener. When a load
 * completes, the listener shows the new ad straight away if the latest show() call passed
 * showOnLoad true. Opening the ad and leaving the app are reported to the IThirdAdListener as show
 * and click of "interstitial".
 */
package com.galvivo.adv.admob.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Wraps one interstitial. adUnitId is per instance, so each manager checks the id it was
 * constructed with.
 */
public class AdmobInterstitialManager {

    private String adUnitId;
    private InterstitialAd interstitialAd;
    /**
     * Set by each show() call and read when a load completes, so it applies to the load that
     * show() starts.
     */
    private boolean showOnLoad = false;


    public AdmobInterstitialManager(Context context, AdmobConfig.AdmobBean admobBean){
        adUnitId = admobBean.getInterstitialId();
        if( adUnitId==null ){
            return;
        }

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
    }

    public void show(Activity activity, boolean showOnLoad){
        this.showOnLoad = showOnLoad;
        if( adUnitId==null ){
            return;
        }

        // Showing a loaded ad does not skip the load below, so a fresh ad is requested right after
        // one is displayed.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        loadAd();
        // The listener is attached only here, so loads started through loadAd() alone report no
        // events until show() has run.
        interstitialAd.setAdListener(adListener);
    }

    public void loadAd(){
        if( adUnitId==null ){
            return;
        }

        AdRequest.Builder request = new AdRequest.Builder();
        if(!TextUtils.isEmpty(AdmobProvider.mTestDeviceId)){
            request.addTestDevice(AdmobProvider.mTestDeviceId);
        }
        interstitialAd.loadAd(request.build());
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(thirdAdListener!=null){
                thirdAdListener.onShow("interstitial");
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // show the ad once it has loaded, if requested
            if(interstitialAd.isLoaded()&&showOnLoad){
                interstitialAd.show();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(thirdAdListener!=null){
                thirdAdListener.onClick("interstitial");
            }
        }
    };


    private IThirdAdListener thirdAdListener;
    public void setThirdAdListener(IThirdAdListener listener){
        this.thirdAdListener = listener;
    }
}
