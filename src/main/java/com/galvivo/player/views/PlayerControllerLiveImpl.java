package com.galvivo.player.views;

import android.content.Context;

import com.galvivo.player.R;

/**
 * Live controller (type 3): a stream has no progress, so only back, title, play, cast and full
 * screen.
 */
public class PlayerControllerLiveImpl extends PlayerControllerImpl {

    public PlayerControllerLiveImpl(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_live_impl;
    }

    @Override
    public int getControllerType() {
        return 3;
    }
}
