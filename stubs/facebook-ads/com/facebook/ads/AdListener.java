// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network SDK): the stand-in ads call
// it back on the main thread.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
