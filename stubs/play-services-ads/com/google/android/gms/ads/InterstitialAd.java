// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK): loadAd(AdRequest)
// loads a placeholder ad without network (onAdLoaded() on the main thread; nothing loads without a
// unit id), isLoaded() tells whether a loaded ad is waiting, show() shows it (onAdOpened()) and
// uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            loaded = true;
            shown = false;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show() {
        if (!isLoaded()) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdOpened();
        });
    }
}
