/*
 * Holds one DramaVideosBean, set at construction and left as a public field, as the payload of an
 * event.
 */
package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

/**
 * 播放页 剧集列表切换了 事件
 */
public class PlayerEpisodeSelectedEvent {
    public DramaVideosBean selectedVideo;

    public PlayerEpisodeSelectedEvent(DramaVideosBean selectedVideo) {
        this.selectedVideo = selectedVideo;
    }
}
