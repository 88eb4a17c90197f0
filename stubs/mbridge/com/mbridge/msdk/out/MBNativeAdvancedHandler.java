// Stand-in for com.mbridge.msdk.out.MBNativeAdvancedHandler (Mintegral SDK): its view group gets a
// placeholder ad (a coloured block with the word "Ad", of the size set) on load(), without
// network; the load, then the impression, and clicks are reported on the main thread. release()
// stops all reports.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MBNativeAdvancedHandler {

    private final MBridgeIds ids;
    private final String unitId;
    private final FrameLayout adViewGroup;
    private NativeAdvancedAdListener listener;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private MBMultiStateEnum closeButtonState = MBMultiStateEnum.positive;
    private int muteState;
    private int loopPlay;
    private boolean released;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
        this.adViewGroup = new FrameLayout(activity);
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Only stored here, since the placeholder shows no close button.
     */
    public void setCloseButtonState(MBMultiStateEnum state) {
        this.closeButtonState = state;
    }

    /**
     * Only stored here, as is the loop setting, since the placeholder has no video to mute or
     * loop.
     */
    public void setPlayMuteState(int muteState) {
        this.muteState = muteState;
    }

    public void autoLoopPlay(int loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void load() {
        StandIn.main().post(() -> {
            if (released || listener == null) return;
            String error = StandIn.loadError(unitId);
            if (error != null) {
                listener.onLoadFailed(ids, error);
                return;
            }
            adViewGroup.removeAllViews();
            adViewGroup.addView(StandIn.placeholder(adViewGroup.getContext()),
                    new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                            height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            adViewGroup.setOnClickListener(v -> {
                if (!released && listener != null) listener.onClick(ids);
            });
            listener.onLoadSuccessed(ids);
            StandIn.main().post(() -> {
                if (!released && listener != null) listener.onLogImpression(ids);
            });
        });
    }

    /**
     * Empty in this stub, whereas the SDK pauses the ad's playback here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
    }
}
