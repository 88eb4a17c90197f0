package com.galvivo.module.player;

/**
 * The full-screen player held upright: the same screen as ActivityHorizontalPlayer, opened by its
 * start() when the last orientation was portrait (the manifest fixes the orientation).
 */
public class ActivityPortraitPlayer extends ActivityHorizontalPlayer {
}
