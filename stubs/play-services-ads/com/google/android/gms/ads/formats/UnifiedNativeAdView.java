// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView (Google Mobile Ads SDK): the
// frame of a native ad. setNativeAd binds the ad: the media view shows the placeholder, clicks on
// the headline and call-to-action views are reported, and the impression is reported on the main
// thread.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView, bodyView, callToActionView, advertiserView, storeView, starRatingView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        setClicks(null);
        nativeAd = ad;
        if (ad == null) {
            return;
        }
        if (mediaView != null) {
            mediaView.showPlaceholder();
        }
        setClicks(v -> ad.recordClick());
        post(ad::recordImpression);
    }

    public void destroy() {
        setClicks(null);
        nativeAd = null;
    }

    private void setClicks(OnClickListener listener) {
        for (View view : new View[]{headlineView, callToActionView}) {
            if (view != null) view.setOnClickListener(listener);
        }
    }
}
