/*
 * Component provider for a third-party ad SDK. It builds banner, native, interstitial, feed and
 * icon ad views, shows reward and insert ads, and reports ad events through an IThirdAdListener.
 */
package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

public interface IMintegralProvider extends IComponentProvider {

    View createBannerView(Context context, int width, int height, int startDelay);

    View createNativeView(Context context, int count, ViewGroup container);

    View createInterstitialView(Context context, int startDelay, ViewGroup container);

    View createFeedView(Context context, int startDelay, ViewGroup container);

    View createIconView(Context context, int startDelay, ViewGroup container);

    /**
     * Unlike the create methods, this returns nothing; the reward outcome comes back through the
     * callback after the given start delay.
     */
    void showRewardAd(IThirdAdCallback callback, int startDelay);

    void showInsertAd(Activity activity, boolean forever);

    void setThirdAdListener(IThirdAdListener listener);

}
