/*
 * Registered as the Admob component. init reads the unit ids, builds an interstitial manager and a
 * native manager, and has both report to this object, which forwards each show and click to the
 * listener set through setThirdAdListener. The banner and native view calls all go through
 * createTemplate, which takes a preloaded native ad for the show mode and wraps it in a template
 * view. The interstitial and in-out calls both go to the interstitial manager.
 */
package com.galvivo.adv.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.R;
import com.galvivo.adv.admob.manager.AdmobInterstitialManager;
import com.galvivo.adv.admob.manager.AdmobNativeManager;
import com.galvivo.adv.admob.templates.TemplateView;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.plugin.provider.IAdmobProvider;

/**
 * Admob ads: interstitials through AdmobInterstitialManager, native ads from AdmobNativeManager
 * shown in a TemplateView (style 0 small, other values medium; banners use the small one). Shows
 * and clicks go to the one outer listener.
 */
@NotProguard
public class AdmobProvider implements IAdmobProvider, IThirdAdListener {

    public static String mTestDeviceId = "";

    private AdmobInterstitialManager mInterstitialManager;
    private AdmobNativeManager mNativeManager;
    private IThirdAdListener mListener;

    @Override
    public void init(Context context) {
        AdmobConfig config = AdmobConfig.read();
        // Without an admob section both managers stay null; every view call then returns null and
        // the show calls do nothing.
        if (config.getAdmob() == null) {
            return;
        }
        mInterstitialManager = new AdmobInterstitialManager(context, config.getAdmob());
        mNativeManager = new AdmobNativeManager(context, config.getAdmob());
        mInterstitialManager.setThirdAdListener(this);
        mNativeManager.setThirdAdListener(this);
        // Native ads are loaded ahead, so a view can be made as soon as one is asked for.
        mNativeManager.loadAd();
    }

    @Override
    public View createBannerAd(Context context, int isVertical) {
        // Banners take the ad for show mode -1 with style 0, so they always use the small
        // template.
        return createTemplate(context, -1, 0);
    }

    @Override
    public View createNativeAd(Context context, int showMode, int style) {
        return createTemplate(context, showMode, style);
    }

    @Override
    public View createNativeAdForPlay(Context context, int showMode, int style) {
        return createTemplate(context, showMode, style);
    }

    @Override
    public View createNativeAdForPause(Context context, int showMode, int style) {
        return createTemplate(context, showMode, style);
    }

    private View createTemplate(Context context, int showMode, int style) {
        // When there is no manager, or takeAd gives null for this show mode, no view is made and
        // the caller gets null.
        UnifiedNativeAd ad = mNativeManager == null ? null : mNativeManager.takeAd(showMode);
        if (ad == null) {
            return null;
        }
        TemplateView templateView = new TemplateView(context);
        // Style 0 picks the small layout; any other style, such as 1 or 2, picks the medium one.
        // The layout is inflated before the ad is set into it.
        templateView.inflateLayout(style == 0 ? R.layout.gnt_small_template_view : R.layout.gnt_medium_template_view);
        templateView.setNativeAd(ad);
        return templateView;
    }

    /**
     * This app has no Admob reward unit, so the caller is told at once that no ad came.
     */
    @Override
    public void showRewardAd(Activity activity, IThirdAdCallback callback, int rewardAmount) {
        if (callback != null) {
            callback.onAdFail();
        }
    }

    @Override
    public void showInoutAd(Activity activity, boolean showOnLoad) {
        // In-out ads have no separate unit here and show as an interstitial.
        showInsertAd(activity, showOnLoad);
    }

    @Override
    public void showInsertAd(Activity activity, boolean showOnLoad) {
        if (mInterstitialManager != null) {
            mInterstitialManager.show(activity, showOnLoad);
        }
    }

    @Override
    public void setThirdAdListener(IThirdAdListener listener) {
        mListener = listener;
    }

    /**
     * Shows and clicks reported by the managers are dropped while no outer listener is set.
     */
    @Override
    public void onShow(String type) {
        if (mListener != null) {
            mListener.onShow(type);
        }
    }

    @Override
    public void onClick(String type) {
        if (mListener != null) {
            mListener.onClick(type);
        }
    }
}
