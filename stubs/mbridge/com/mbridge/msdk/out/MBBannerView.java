// Stand-in for com.mbridge.msdk.out.MBBannerView (Mintegral SDK): load() shows a placeholder
// banner (a coloured block with the word "Ad") without network and reports the load and the
// impression on the main thread; a click on it is reported too. release() stops all reports.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {

    private BannerSize size;
    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private int refreshTime;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(int seconds) {
        this.refreshTime = seconds;
    }

    public void load() {
        StandIn.main().post(() -> {
            if (released || listener == null) return;
            String error = StandIn.loadError(unitId);
            if (error != null) {
                listener.onLoadFailed(ids, error);
                return;
            }
            removeAllViews();
            addView(StandIn.placeholder(getContext()), new LayoutParams(
                    size.width > 0 ? size.width : LayoutParams.MATCH_PARENT,
                    size.height > 0 ? size.height : LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                if (!released && listener != null) listener.onClick(ids);
            });
            listener.onLoadSuccessed(ids);
            listener.onLogImpression(ids);
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
    }
}
