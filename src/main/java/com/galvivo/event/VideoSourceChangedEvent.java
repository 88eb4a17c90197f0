/*
 * Wraps a single DramaVideosBean in a public field, set by the constructor, as an event payload.
 */
package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

public class VideoSourceChangedEvent {
    public DramaVideosBean video;

    public VideoSourceChangedEvent(DramaVideosBean video) {
        this.video = video;
    }
}
