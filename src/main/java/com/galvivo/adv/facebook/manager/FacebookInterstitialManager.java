/*
 * Wraps one Facebook interstitial ad for a single placement id. show() displays a cached,
 * still-valid ad at once, or else starts a load. The shared listener then either shows the loaded
 * ad immediately, when show was forced, or keeps it in cachedAd for the next show() call. Display
 * and click events go to an optional IThirdAdListener under the tag "interstitial".
 */
package com.galvivo.adv.facebook.manager;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galvivo.adv.R;
import com.galvivo.adv.facebook.FacebookAdConfig;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.CommonToast;

/**
 * FaceBook插页广告.
 */
public class FacebookInterstitialManager {

	private InterstitialAd interstitialAd;
	/**
	 * Per instance, so each manager checks the id it was constructed with.
	 */
	private String interstitialPlacementId;
	/**
	 * Set on every show() call and read in onAdLoaded to choose between showing the ad at once and
	 * caching it.
	 */
	private boolean showWhenLoaded = false;
	private Ad cachedAd;
	private IThirdAdListener listener;

	/**
	 * With a null placement id, interstitialAd stays null, and the id checks in show and loadAd
	 * keep it from being touched.
	 */
	public FacebookInterstitialManager(Context context, FacebookAdConfig.FbBean config) {
		interstitialPlacementId = config.getInterstitialAdId();
		if (interstitialPlacementId == null) {
			return;
		}
		interstitialAd = new InterstitialAd(context, interstitialPlacementId);
	}

	/**
	 * 展示插页广告.
	 *
	 * @param activity 上下文
	 */
	public void show(Activity activity, boolean force) {
		// Assigned before the id check, so the latest caller's choice governs the next load
		// callback.
		showWhenLoaded = force;
		if (interstitialPlacementId == null) {
			return;
		}

		// A cached ad is used only once and is cleared after showing, so a later show() loads
		// again.
		if (cachedAd != null && !cachedAd.isAdInvalidated()) {
			showAd();
			cachedAd = null;
		} else {
			loadAd();
		}
	}

	private void showAd(){
		CommonToast.getInstance().showToast(GlobalApp.getString2(R.string.ad_enter_msg));
		interstitialAd.show();
	}

	/**
	 * 如果没有预先load，就根据需要自行调用.
	 */
	public void loadAd() {
		if (interstitialPlacementId == null) {
			return;
		}
		// Load a new interstitial.
		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(adListener)
						.build());
	}

	public void setListener(IThirdAdListener listener) {
		this.listener = listener;
	}

	private InterstitialAdListener adListener = new InterstitialAdListener() {

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			// Interstitial ad displayed callback
			if (listener != null) listener.onShow("interstitial");
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// Interstitial dismissed callback
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// Ad error callback
		}

		// Example: show(a, false) loads and caches the ad; a later show(a, true) finds the cache
		// valid and shows it without reloading.
		@Override
		public void onAdLoaded(Ad ad) {
			// Interstitial ad is loaded and ready to be displayed
			cachedAd = ad;
			if (showWhenLoaded) {
				showAd();
				cachedAd = null;
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			// Ad clicked callback
			if (listener != null) listener.onClick("interstitial");
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			// Ad impression logged callback
		}
	};
}
