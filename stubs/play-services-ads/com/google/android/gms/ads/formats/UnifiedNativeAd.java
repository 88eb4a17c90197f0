// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads SDK): a
// placeholder native ad with plain assets and no video (getVideoController() gives its video
// controller). The listener's onUnifiedNativeAdLoaded(...) receives each loaded ad. Clicks and the impression are reported through the
// AdListener of the loader once the ad is bound to a UnifiedNativeAdView.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    static final int AD_COLOR = Color.rgb(0x1a, 0x73, 0xe8);

    private final AdListener listener;
    private boolean destroyed;

    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(AD_COLOR));
    }

    public VideoController getVideoController() {
        return new VideoController(false);
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (!destroyed && listener != null) listener.onAdImpression();
    }

    void recordClick() {
        if (!destroyed && listener != null) listener.onAdClicked();
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
