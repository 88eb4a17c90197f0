package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Admob ads. The native views take a show mode (1 video, 0 picture, -1 any) and a template style
 * (0 small, 1 medium); a null view means no ad is ready yet.
 */
public interface IAdmobProvider extends IComponentProvider {

    View createBannerAd(Context context, int isVertical);

    View createNativeAd(Context context, int showMode, int style);

    View createNativeAdForPlay(Context context, int showMode, int style);

    View createNativeAdForPause(Context context, int showMode, int style);

    void showRewardAd(Activity activity, IThirdAdCallback callback, int rewardAmount);

    void showInoutAd(Activity activity, boolean showOnLoad);

    void showInsertAd(Activity activity, boolean showOnLoad);

    void setThirdAdListener(IThirdAdListener listener);
}
