package com.galvivo.player.list_video;

/**
 * Marks the fragment that hosts the list player.
 */
public interface IListFloatViewInterface {
}
