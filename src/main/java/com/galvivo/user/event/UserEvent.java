package com.galvivo.user.event;

/**
 * Posted on the EventBus when the user changes. Actions: 1 logged in, 2 registered, 3 session
 * ended by the server, 4 user information updated, 5 logged out.
 */
public class UserEvent {

    public int action;

    public UserEvent(int action) {
        this.action = action;
    }
}
