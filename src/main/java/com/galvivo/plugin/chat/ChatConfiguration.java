/*
 * Chat settings mapped by Gson from JSON: a default background, the socket address and a pinned
 * top message. A field stays null when its key is missing from the JSON.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;

public class ChatConfiguration {

    /**
     * The annotation ties each field to its short JSON key, so renaming the field leaves parsing
     * unchanged.
     */
    @SerializedName(value = "defaultBg")
    private String defaultBackground;

    @SerializedName(value = "socketUrl")
    private String socketUrl;

    @SerializedName(value = "topMsg")
    private String topMessage;

    public String getDefaultBackground() {
        return defaultBackground;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getTopMessage() {
        return topMessage;
    }

    public void setDefaultBackground(String defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setTopMessage(String topMessage) {
        this.topMessage = topMessage;
    }
}
