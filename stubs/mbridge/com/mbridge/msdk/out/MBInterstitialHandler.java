// Stand-in for com.mbridge.msdk.out.MBInterstitialHandler (Mintegral SDK): preload() readies a
// placeholder interstitial without network, show() reports it shown and closed, all on the main
// thread. The ids come from the map (MBridgeConstans.PLACEMENT_ID and "unit_id").
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;

import java.util.Map;

public class MBInterstitialHandler {

    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialListener listener;
    private boolean ready;

    public MBInterstitialHandler(Context context, Map<String, Object> map) {
        Object placementId = map.get(MBridgeConstans.PLACEMENT_ID);
        Object unit = map.get("unit_id");
        this.unitId = unit == null ? "" : unit.toString();
        this.ids = new MBridgeIds(placementId == null ? "" : placementId.toString(), unitId);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        StandIn.main().post(() -> {
            String error = StandIn.loadError(unitId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) {
                listener.onInterstitialLoadFail(ids, error);
            } else {
                listener.onInterstitialLoadSuccess(ids);
            }
        });
    }

    public void show() {
        StandIn.main().post(() -> {
            if (!ready) {
                if (listener != null) listener.onInterstitialShowFail(ids, "no ad loaded");
                return;
            }
            ready = false;
            if (listener == null) return;
            listener.onInterstitialShowSuccess(ids);
            // In this stub the close comes right after the show, whereas the SDK reports it only
            // when the user closes the ad.
            listener.onInterstitialClosed(ids);
        });
    }
}
