// Stand-in for com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler (Mintegral SDK):
// load() readies a placeholder video without network; show() plays it through at once (shown,
// completed, end card, closed as watched), all reported on the main thread. A shown ad is used up.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandIn;

public class MBInterstitialVideoHandler {

    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;
    private int muteState;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here, since this stub plays no sound to mute.
     */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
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

    public void show() {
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
            // Always reports a watched close in this stub, whereas the SDK's reward info depends
            // on how the user closed the video.
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
