package com.galvivo.event;

/**
 * Posted on the EventBus to switch a list screen's edit mode; type 0 toggles it.
 */
public class EditEvent {

    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
