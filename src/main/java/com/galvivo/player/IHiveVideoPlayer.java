/*
 * A player that exposes its PlayerAdapter, can resume, and shows or hides its DLNA control.
 */
package com.galvivo.player;

public interface IHiveVideoPlayer {

    PlayerAdapter getPlayerAdapter();

    void resume();

    void setDlnaVisibility(boolean visible);
}
