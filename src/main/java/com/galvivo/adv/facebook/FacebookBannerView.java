/*
 * Shows a Facebook Audience Network banner inside the admob_banner_view layout. The constructor
 * sizes the AdView by isVertical, adds it to the root_layout container and starts loading with
 * mAdListener. Clicks and logged impressions are forwarded as "banner" to the listener given to
 * setAdmobListener. onDestroy releases the AdView.
 */
package com.galvivo.adv.facebook;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.galvivo.adv.R;
import com.galvivo.adv.base.AdvBaseView;
import com.galvivo.plugin.adv.IThirdAdListener;

public class FacebookBannerView extends AdvBaseView {

    private ViewHolder mViewHolder;
    private AdView adView;

    public FacebookBannerView(Context context, FacebookAdConfig.FbBean fbAdBean, int isVertical) {
        super(context);
        // With no banner id the constructor stops here, leaving adView null; onDestroy checks for
        // that.
        if(fbAdBean.getBannerAdId()==null){
            return;
        }

        this.mViewHolder = new ViewHolder(this);
        // isVertical 0 gives a 50dp-high banner and 1 a 90dp-high one.
        if(isVertical==0){
            adView = new AdView(getContext(), fbAdBean.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
        }else if(isVertical==1){
            adView = new AdView(getContext(), fbAdBean.getBannerAdId(), AdSize.BANNER_HEIGHT_90);
        }

        mViewHolder.container.addView(adView);

        // Field initializers run before the constructor body, so mAdListener is already set when
        // loading starts here.
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                .withAdListener(mAdListener)
                .build();
        adView.loadAd(loadAdConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.admob_banner_view;
    }

    @Override
    protected void initView(View inflate) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    static class ViewHolder {
        FrameLayout container;

        ViewHolder(View rootView) {
            container = (FrameLayout) rootView.findViewById(R.id.root_layout);
        }
    }


    /**
     * Read when events fire and null-checked, so events arriving before setAdmobListener are
     * dropped.
     */
    private IThirdAdListener mAdmobListener;
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {
            if(mAdmobListener!=null){
                mAdmobListener.onClick("banner");
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if(mAdmobListener!=null){
                mAdmobListener.onShow("banner");
            }
        }
    };

    public void setAdmobListener(IThirdAdListener adListener){
        this.mAdmobListener=adListener;
    }
}
