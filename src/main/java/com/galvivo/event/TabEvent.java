package com.galvivo.event;

/**
 * Posted on the EventBus to the tab screen and its tab fragments. Action 0 selects the tab whose
 * tag is in data.
 */
public class TabEvent {

    public int action;
    public Object data;

    public TabEvent(int action) {
        this.action = action;
    }
}
