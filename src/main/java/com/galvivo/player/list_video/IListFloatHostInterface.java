package com.galvivo.player.list_video;

import android.view.ViewGroup;

/**
 * A screen the list player can move into: the container for the player and its own visibility.
 */
public interface IListFloatHostInterface {

    ViewGroup getPlayerContainer();

    void setVisible(int visibility);
}
