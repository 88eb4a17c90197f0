package com.galvivo.plugin.danmu;

/**
 * The view the danmu engine draws on; it runs from a play position and stops with the player.
 */
public interface IDanmuView {

    void start(long position);

    void stop();
}
