// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), under the short
// method names the project's code calls: a(String) sets the unit id, a(AdListener) the listener,
// a(AdRequest) loads a placeholder ad without network (L() on the main thread; nothing loads
// without a unit id), b() tells whether a loaded ad is waiting, c() shows it (M()) and uses it up.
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

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            loaded = true;
            shown = false;
            if (listener != null) listener.L();
        });
    }

    public boolean b() {
        return loaded && !shown;
    }

    public void c() {
        if (!b()) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.M();
        });
    }
}
