// Stand-in for com.facebook.ads.RewardedVideoAd (Facebook Audience Network SDK): loads a
// placeholder ad without network; show() reports the impression, the video watched to its end and
// the close to the listener on the main thread. A shown ad is used up.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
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
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public boolean isAdInvalidated() {
        return !loaded || shown;
    }

    /** Built by buildLoadAdConfig(); it is its own builder. */
    public class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
