package com.galvivo.player.float_video;

import com.galvivo.player.esplayer.IFloatPlayerInterface;

/**
 * Takes a player out of its screen into a floating window.
 */
public interface IFloatPlayerHandler {

    void attachPlayer(IFloatPlayerInterface player);
}
