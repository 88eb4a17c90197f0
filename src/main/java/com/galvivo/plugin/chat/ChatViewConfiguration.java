/*
 * Holds the room details a chat view shows, as a mutable bean with no checks or derived values.
 */
package com.galvivo.plugin.chat;

/**
 * What a chat view shows of its room: name, info line, host icon, background and live status.
 */
public class ChatViewConfiguration {
    /**
     * The four strings start as null and liveStatus starts at 0 until a setter runs, so readers
     * must handle null text and urls.
     */
    private String name;
    private String info;
    private String iconUrl;
    private String backgroundUrl;
    private int liveStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
