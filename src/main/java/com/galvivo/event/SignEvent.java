package com.galvivo.event;

/**
 * Posted on the EventBus: the user signed in for the day.
 */
public class SignEvent {
}
