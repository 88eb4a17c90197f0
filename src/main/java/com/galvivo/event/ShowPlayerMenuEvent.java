package com.galvivo.event;

/**
 * Opens a player menu: 0 episodes, 1 sources, 2 speed.
 */
public class ShowPlayerMenuEvent {
    public int type;

    public ShowPlayerMenuEvent(int type) {
        this.type = type;
    }
}
