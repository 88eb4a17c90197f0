// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK): loads a
// placeholder ad without network; show() reports it displayed, its impression and its dismissal
// to the listener on the main thread. A shown ad is used up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        StandIn.post(() -> {
            AdError error = StandIn.check(placementId);
            if (error != null) {
                if (listener != null) listener.onError(this, error);
                return;
            }
            loaded = true;
            shown = false;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    /** False when there is no loaded, unshown ad. */
    public boolean show() {
        if (isAdInvalidated()) {
            return false;
        }
        shown = true;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public boolean isAdInvalidated() {
        return !loaded || shown;
    }

    /** Built by buildLoadAdConfig(); it is its own builder. */
    public class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
