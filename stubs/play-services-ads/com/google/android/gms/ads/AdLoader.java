// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK), under the short method
// names the project's code calls: a(AdRequest, n) loads n placeholder native ads without network
// and hands each to the listener on the main thread (none without a unit id); a() tells whether a
// load is under way. The Builder's a(...) overloads set the listeners and options, a() builds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public boolean a() {
        return loading;
    }

    public void a(AdRequest request, int count) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (TextUtils.isEmpty(adUnitId) || loadedListener == null) {
                return;
            }
            for (int i = 0; i < count; i++) {
                loadedListener.a(new UnifiedNativeAd(adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder a(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder a(NativeAdOptions options) {
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
