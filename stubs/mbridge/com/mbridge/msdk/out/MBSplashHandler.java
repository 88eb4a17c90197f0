// Stand-in for com.mbridge.msdk.out.MBSplashHandler (Mintegral SDK): loadAndShow(group) puts a
// placeholder splash ad (a coloured block with the word "Ad", the logo view under it) into the
// group without network, reports it loaded and shown, ticks each second for five seconds, then
// removes it and reports the dismissal; all on the main thread. onDestroy() ends it at once.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MBSplashHandler {

    /** The loadAndShow request type reported to the load listener. */
    private static final int REQUEST_LOAD_AND_SHOW = 1;
    /** The dismiss type reported when the countdown ran out. */
    private static final int DISMISS_COUNTDOWN = 2;
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final MBridgeIds ids;
    private final String unitId;
    private long loadTimeOut;
    private View logoView;
    private int logoWidth, logoHeight;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private ViewGroup container;
    private View adView;
    private long remaining;
    private final Handler handler = StandIn.main();
    private final Runnable tick = this::tick;

    public MBSplashHandler(String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setLoadTimeOut(long millis) {
        this.loadTimeOut = millis;
    }

    public void setLogoView(View view, int width, int height) {
        this.logoView = view;
        this.logoWidth = width;
        this.logoHeight = height;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void loadAndShow(ViewGroup group) {
        handler.post(() -> {
            String error = StandIn.loadError(unitId);
            if (error != null) {
                if (loadListener != null) loadListener.onLoadFailed(ids, error, REQUEST_LOAD_AND_SHOW);
                return;
            }
            if (loadListener != null) loadListener.onLoadSuccessed(ids, REQUEST_LOAD_AND_SHOW);
            LinearLayout splash = new LinearLayout(group.getContext());
            splash.setOrientation(LinearLayout.VERTICAL);
            splash.addView(StandIn.placeholder(group.getContext()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            if (logoView != null) {
                splash.addView(logoView, new LinearLayout.LayoutParams(logoWidth, logoHeight));
            }
            splash.setOnClickListener(v -> {
                if (showListener != null) showListener.onAdClicked(ids);
            });
            container = group;
            adView = splash;
            group.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (showListener != null) showListener.onShowSuccessed(ids);
            remaining = SHOW_MILLIS;
            tick();
        });
    }

    private void tick() {
        if (adView == null) return;
        if (remaining <= 0) {
            finish();
            if (showListener != null) showListener.onDismiss(ids, DISMISS_COUNTDOWN);
            return;
        }
        if (showListener != null) showListener.onAdTick(ids, remaining);
        remaining -= TICK_MILLIS;
        handler.postDelayed(tick, TICK_MILLIS);
    }

    private void finish() {
        handler.removeCallbacks(tick);
        if (container != null && adView != null) container.removeView(adView);
        adView = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        finish();
        showListener = null;
        loadListener = null;
    }
}
