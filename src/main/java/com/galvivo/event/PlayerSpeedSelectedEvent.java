package com.galvivo.event;

/**
 * Play speed picked in the speed menu.
 */
public class PlayerSpeedSelectedEvent {
    public float speed;

    public PlayerSpeedSelectedEvent(float speed) {
        this.speed = speed;
    }
}
