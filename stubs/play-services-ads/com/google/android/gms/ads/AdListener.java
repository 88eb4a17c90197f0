// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK). The stand-in ads
// call it on the main thread: onAdLoaded() when an ad has loaded, onAdOpened() when an
// interstitial opens, onAdImpression() on a native ad's impression, onAdClicked() on a click;
// onAdLeftApplication() is never called since the stand-in has no link to follow.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
