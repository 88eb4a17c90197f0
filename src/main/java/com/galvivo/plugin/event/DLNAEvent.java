package com.galvivo.plugin.event;

/**
 * Posted on the EventBus when casting changes: type 0 when a video has started on a DLNA device,
 * type 2 when casting has stopped and the player takes the video back.
 */
public class DLNAEvent {
    public static final int TYPE_CASTED = 0;
    public static final int TYPE_STOPPED = 2;

    public int type;

    public DLNAEvent(int type) {
        this.type = type;
    }
}
