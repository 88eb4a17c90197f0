// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK): loads placeholder
// assets without network and reports the load and the media to the listener on the main thread;
// once registered with views it shows the placeholder media, reports its impression, and reports
// clicks on the clickable views.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        StandIn.post(() -> {
            AdError error = StandIn.check(placementId);
            if (error != null) {
                if (listener != null) listener.onError(this, error);
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            }
        });
    }

    /**
     * This getter and the others below return fixed placeholder text, where the real SDK returns
     * the loaded ad's own assets.
     */
    public String getAdvertiserName() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "Placeholder ad";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        unregisterView();
        mediaView.showPlaceholder(true);
        iconView.showPlaceholder(false);
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registeredViews.add(view);
        }
        StandIn.post(() -> {
            if (listener != null && !registeredViews.isEmpty()) listener.onLoggingImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    @Override
    public boolean isAdInvalidated() {
        // Only a missing load invalidates the ad here, while in the real SDK a loaded native ad
        // also becomes invalid once it expires.
        return !loaded;
    }

    /** Built by buildLoadAdConfig(); it is its own builder. */
    public class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
