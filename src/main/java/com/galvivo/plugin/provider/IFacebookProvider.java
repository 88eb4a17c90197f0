/*
 * Declares the Facebook ad operations a component offers through ComponentManager: view factories
 * for banner and native slots, an interstitial shown over an activity, and a reward ad that
 * reports back through IThirdAdCallback.
 */
package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Facebook Audience Network ads. A null view means no ad is ready yet.
 */
public interface IFacebookProvider extends IComponentProvider {

    View createBannerAd(Context context, int isVertical);

    View createNativeAd(Context context, int isVertical);

    View createNativeAdForPlay(Context context, int isVertical);

    void showInsertAd(Activity activity, boolean showOnLoad);

    void showRewardAd(IThirdAdCallback callback, int rewardAmount);

    void setThirdAdListener(IThirdAdListener listener);
}
