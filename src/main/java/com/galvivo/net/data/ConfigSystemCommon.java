/*
 * Loads the setting under "config.system.common", passing a new instance as the third argument,
 * and returns the result with no null check, unlike CommentConfig.load. Field initializers supply
 * defaults for keys the JSON omits. The nested FreeWatchBean groups its own flag, two ints and a
 * long time.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

/**
 * @Fun 系统配置
 */
public class ConfigSystemCommon {

    /**
     * Defaults to true when the key is missing, as searchEnable does; downloadPlayType starts at
     * 0.
     */
    @SerializedName("isCompatPad")
    private boolean isCompatPad = true;

    /**
     * Null when the key is absent, since no default bean is created, so check it before reading
     * its fields.
     */
    @SerializedName("freeWatch")
    private FreeWatchBean freeWatch;

    @SerializedName("searchEnable")
    private boolean searchEnable = true;

    @SerializedName("downloadPlayType")
    private int downloadPlayType = 0;

    public static ConfigSystemCommon load() {
        ConfigSystemCommon config = GlobalConfig.getInstance().getConfig("config.system.common", ConfigSystemCommon.class, new ConfigSystemCommon());

        return config;
    }

    public int getDownloadPlayType() {
        return downloadPlayType;
    }

    public FreeWatchBean getFreeWatch() {
        return freeWatch;
    }

    public boolean isCompatPad() {
        return isCompatPad;
    }

    public boolean isSearchEnable() {
        return searchEnable;
    }

    public static class FreeWatchBean {

        @SerializedName("freeEnable")
        private boolean freeEnable;
        @SerializedName("freeClose")
        private int freeClose;
        @SerializedName("freeType")
        private int freeType;
        @SerializedName("freeTime")
        private long freeTime;

        public int getFreeClose() {
            return freeClose;
        }

        public long getFreeTime() {
            return freeTime;
        }

        public int getFreeType() {
            return freeType;
        }

        public boolean isFreeEnable() {
            return freeEnable;
        }
    }


}
