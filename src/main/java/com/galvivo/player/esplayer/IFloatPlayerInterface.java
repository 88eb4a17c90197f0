package com.galvivo.player.esplayer;

import android.view.View;

import com.galvivo.player.HiveVideoPlayer;

/**
 * A player that can be moved into the floating window: the view to move and its player.
 */
public interface IFloatPlayerInterface {

    View getContentView();

    HiveVideoPlayer getHivePlayer();
}
