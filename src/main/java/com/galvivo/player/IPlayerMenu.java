package com.galvivo.player;

/**
 * The settings panel over the player.
 */
public interface IPlayerMenu {

    void setMenuListener(OnMenuListener listener);

    void setMenuVisibility(boolean visible);
}
