// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), under the short
// method names the project's code calls. The stand-in ads call it on the main thread: L() when an
// ad has loaded, M() when an interstitial opens, J() on a native ad's impression, onAdClicked() on
// a click; K() (the user left the app through the ad) is never called since the stand-in has no
// link to follow.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void J() {
    }

    public void K() {
    }

    public void L() {
    }

    public void M() {
    }

    public void onAdClicked() {
    }
}
