package com.galvivo.player.views;

import android.content.Context;
import android.view.View;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.player.float_video.FloatPlayerHandler;

/**
 * Controller of the floating window (type 2): play and close, and a tap on the window brings the
 * player back to its screen.
 */
public class PlayerControllerFloatImpl extends PlayerControllerImpl {

    public PlayerControllerFloatImpl(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_float_impl;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.image_close).setOnClickListener(v -> FloatPlayerHandler.getInstance().close());
        setOnClickListener(v -> FloatPlayerHandler.getInstance().dismiss());
    }

    public void bindPlayer(HiveVideoPlayer player) {
        // The float handler keeps the player; this controller only needs its own buttons.
        setVideoName(null);
    }

    @Override
    public int getControllerType() {
        return 2;
    }
}
