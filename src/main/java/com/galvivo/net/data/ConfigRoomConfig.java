/*
 * Loads the setting under "config.room.config" with null as the third argument, and exposes three
 * strings, imgBg, url and topMsg, each null when its key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigRoomConfig {

    @SerializedName("imgBg")
    private String imgBg;

    @SerializedName("url")
    private String url;

    @SerializedName("topMsg")
    private String topMsg;

    public static ConfigRoomConfig load() {
        return GlobalConfig.getInstance().getConfig("config.room.config", ConfigRoomConfig.class, null);
    }

    public String getImgBg() {
        return imgBg;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public String getUrl() {
        return url;
    }
}
