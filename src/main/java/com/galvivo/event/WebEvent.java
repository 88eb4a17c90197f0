package com.galvivo.event;

/**
 * Posted to the browser. Type 0 opens the url.
 */
public class WebEvent {

    public int type;
    public String url;

    public WebEvent(int type) {
        this.type = type;
    }
}
