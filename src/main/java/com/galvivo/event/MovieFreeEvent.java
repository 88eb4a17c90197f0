package com.galvivo.event;

/**
 * Free-watch state of the playing movie; type 3 lifts the free-time limit.
 */
public class MovieFreeEvent {
    public int type;

    public MovieFreeEvent(int type) {
        this.type = type;
    }
}
