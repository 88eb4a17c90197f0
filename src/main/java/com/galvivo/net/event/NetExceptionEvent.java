package com.galvivo.net.event;

/**
 * Posted on the EventBus when a request fails with an HTTP status code.
 */
public class NetExceptionEvent {
    private final int code;

    public NetExceptionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
