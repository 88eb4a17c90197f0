// Stand-in for com.facebook.ads.AdView (Facebook Audience Network SDK): a banner that "loads" a
// placeholder ad (a coloured block with the word "Ad") without network, then reports the load and
// the impression, and a click on it, to the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (loaded && !destroyed && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        StandIn.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            AdError error = StandIn.check(placementId);
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            loaded = true;
            StandIn.paint(this);
            listener.onAdLoaded(this);
            listener.onLoggingImpression(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    public boolean isAdInvalidated() {
        return !loaded || destroyed;
    }

    /** Built by buildLoadAdConfig(); it is its own builder. */
    public class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
