package com.galvivo.player.views;

import android.content.Context;

import com.galvivo.player.R;

/**
 * List controller (type 1): play button, progress and full screen only.
 */
public class PlayerControllerSampleImpl extends PlayerControllerImpl {

    public PlayerControllerSampleImpl(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_sample_impl;
    }

    @Override
    public int getControllerType() {
        return 1;
    }
}
