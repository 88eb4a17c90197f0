// Stand-in for com.mbridge.msdk.out.MBRewardVideoHandler (Mintegral SDK): load() readies a
// placeholder reward video without network; show(rewardId, userId) plays it through at once
// (shown, completed, end card, closed as watched so the reward is due), all reported on the main
// thread. A shown ad is used up.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {

    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        StandIn.main().post(() -> {
            String error = StandIn.loadError(unitId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) {
                listener.onVideoLoadFail(ids, error);
            } else {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public void show(String rewardId, String userId) {
        StandIn.main().post(() -> {
            if (!ready) {
                if (listener != null) listener.onShowFail(ids, "no ad loaded");
                return;
            }
            ready = false;
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
