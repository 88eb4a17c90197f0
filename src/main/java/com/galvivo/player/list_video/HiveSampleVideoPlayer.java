package com.galvivo.player.list_video;

import android.content.Context;
import android.view.ViewGroup;

import com.galvivo.player.HiveVideoPlayer;

/**
 * The player of the list screens; it shows no danmu.
 */
public class HiveSampleVideoPlayer extends HiveVideoPlayer {

    public HiveSampleVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public boolean isDanmuEnabled() {
        return false;
    }

    public ViewGroup getForegroundMaskView() {
        return getFrontMaskView();
    }
}
