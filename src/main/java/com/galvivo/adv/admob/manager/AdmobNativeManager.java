/*
 * Loads AdMob unified native ads for the configured native id, three per request, and caches them
 * with a count of remaining uses. The AdLoader hands each ad to onUnifiedNativeAdLoaded, which
 * appends it with a count of 1. takeAd picks the first ad matching the requested mode, decrements
 * its count and removes it at zero, so each ad is handed out once. On an empty cache takeAd starts
 * a load and returns null, so ads reach callers on a later call. Impressions and clicks go to the
 * IThirdAdListener as "native".
 */
package com.galvivo.adv.admob.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Caches loaded native ads in arrival order and hands each one out once. The unit id is per
 * instance.
 */
public class AdmobNativeManager implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private String adUnitId;
    private AdLoader adLoader;
    private List<AdvNativeRef> ads = new LinkedList<>();

    public AdmobNativeManager(Context context, AdmobConfig.AdmobBean admobBean){
        adUnitId = admobBean.getNativeId();
        if( adUnitId==null ){
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(this);
        builder.withAdListener(adListener);
        NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);
        adLoader = builder.build();
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if(thirdAdListener!=null){
                thirdAdListener.onShow("native");
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if(thirdAdListener!=null){
                thirdAdListener.onClick("native");
            }
        }
    };

    private IThirdAdListener thirdAdListener;
    public void setThirdAdListener(IThirdAdListener listener){
        this.thirdAdListener = listener;
    }




    public void loadAd(){
        if( adUnitId==null ){
            return;
        }

        // A new batch is requested only once the cache is empty; any cached ad blocks the load.
        if(ads.size()>0){
            return;
        }

        // The test device is added only when its id has at least five characters; an empty or
        // shorter id sends a plain request.
        if(TextUtils.isEmpty(AdmobProvider.mTestDeviceId)||AdmobProvider.mTestDeviceId.length()<5){
            // Asks for up to three ads in one request; each arrives separately through
            // onUnifiedNativeAdLoaded.
            adLoader.loadAds(new AdRequest.Builder().build(), 3);
        }else{
            adLoader.loadAds(new AdRequest.Builder().addTestDevice(AdmobProvider.mTestDeviceId).build(), 3);
        }
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A count of 1 means the first takeAd that picks this ad also removes it.
        ads.add(new AdvNativeRef(unifiedNativeAd, 1));
    }

    public UnifiedNativeAd takeAd(int showMode){
        if( adUnitId==null ){
            return null;
        }

        // With nothing cached the caller gets null now and, unless a load is already running, a
        // new batch is started for later calls.
        if(ads.isEmpty()){
            if (!adLoader.isLoading()){
                loadAd();
            }
            return null;
        }else{
            int pickTarget=-1;
            UnifiedNativeAd target=null;
            for(int i = 0; i < ads.size(); i++){
                UnifiedNativeAd nativeAd = ads.get(i).ad;
                boolean hasVideo = nativeAd.getVideoController().hasVideoContent();

                // Mode 1 takes the first ad with video, mode 0 the first without, and any other
                // value the head of the list. Example: cache [video, image] with mode 0 picks
                // index 1; its count drops from 1 to 0, so it is removed, leaving [video].
                if(showMode==1){
                    if(hasVideo){
                        pickTarget=i;
                        target = nativeAd;
                        ads.get(i).refCount--;
                        break;
                    }
                }else if(showMode==0){
                    if(!hasVideo){
                        pickTarget=i;
                        target = nativeAd;
                        ads.get(i).refCount--;
                        break;
                    }
                }else{
                    pickTarget=i;
                    target = nativeAd;
                    ads.get(i).refCount--;
                    break;
                }
            }

            // When no ad matched the mode, pickTarget stays -1, null is returned and the cache is
            // left unchanged.
            if(pickTarget>-1&&ads.get(pickTarget).refCount<=0){
                ads.remove(ads.get(pickTarget));
            }
            return target;
        }
    }


    class AdvNativeRef{
        public UnifiedNativeAd ad;
        public int refCount=0;
        public AdvNativeRef(UnifiedNativeAd ad, int refCount){
            this.ad=ad;
            this.refCount=refCount;
        }
    }
}
