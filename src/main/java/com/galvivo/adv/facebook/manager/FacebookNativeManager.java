/*
 * Hands out Facebook native ads one at a time from a queue of loaded ads. nextAd() takes the head
 * of the queue. When the queue is empty it starts a load and returns null, so the ad arrives on a
 * later call once onAdLoaded has queued it. Impressions and clicks go to an optional
 * IThirdAdListener tagged "native".
 */
package com.galvivo.adv.facebook.manager;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.galvivo.adv.facebook.FacebookAdConfig;
import com.galvivo.plugin.adv.IThirdAdListener;

import java.util.LinkedList;
import java.util.List;

/**
 * FaceBook原生广告.
 */

public class FacebookNativeManager implements NativeAdListener {
    private NativeAd nativeAd;
    /**
     * Static, so it is shared by all instances and holds the id from the most recent constructor
     * that received a non-null config.
     */
    private static String nativePlacementId;
    /**
     * Queue of loaded ads, each paired with a count of how many more times nextAd may return it.
     */
    private List<AdvNativeRef> refs = new LinkedList<>();
    private final Context context;
    private IThirdAdListener listener;

    public FacebookNativeManager(Context context, FacebookAdConfig.FbBean config) {
        this.context = context;
        if (config == null) return;
        nativePlacementId = config.getNativeAdId();
        if (nativePlacementId == null) {
            return;
        }
    }

    public void setListener(IThirdAdListener listener) {
        this.listener = listener;
    }

    public Ad nextAd() {
        if (nativePlacementId == null) {
            return null;
        }
        if (this.refs.isEmpty()) {
            loadAd();
            return null;
        }
        Ad ad = null;
        int toRemove = -1;
        if (this.refs.size() > 0) {
            ad = this.refs.get(0).ad;
            // Each ad is queued with remaining 1, so the first hand-out drops it to 0 and the
            // check below removes it; an invalidated head is removed as well.
            this.refs.get(0).remaining--;
            toRemove = 0;
        }
        if (toRemove > -1 && (this.refs.get(toRemove).remaining <= 0 ||
                this.refs.get(toRemove).ad.isAdInvalidated())) {
            refs.remove(refs.get(toRemove));
        }
        return ad;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        refs.add(new AdvNativeRef(ad, 1));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (listener != null) listener.onShow("native");
    }

    public void loadAd() {
        if (nativePlacementId == null) {
            return;
        }
        // Skips loading while an ad is still queued; each load builds a new NativeAd that replaces
        // the previous field value.
        if (refs.size() > 0) {
            return;
        }
        this.nativeAd = new NativeAd(context, nativePlacementId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) listener.onClick("native");
    }

    class AdvNativeRef {
        public int remaining = 0;
        public Ad ad;

        public AdvNativeRef(Ad ad, int remaining) {
            this.ad = ad;
            this.remaining = remaining;
        }
    }
}
