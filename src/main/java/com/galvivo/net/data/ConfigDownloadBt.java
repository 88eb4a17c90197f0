/*
 * Loads the setting under "config.download.bt", passing GCDefaultConst.defaultDownloadConfig() as
 * the third argument. Its fields hold sizes, times and flags for downloads. Five of the six fields
 * have setters, so code can adjust a loaded or default instance in place.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.GCDefaultConst;

public class ConfigDownloadBt {
    public static ConfigDownloadBt load() {
        return GlobalConfig.getInstance().getConfig("config.download.bt", ConfigDownloadBt.class, GCDefaultConst.defaultDownloadConfig());
    }

    //bt下载最小空间
    @SerializedName("minSize")
    private int minSize;
    //播放时间
    @SerializedName("playTime")
    private int playTime;
    //BT种子请求时间
    @SerializedName("torrentTime")
    private int torrentTime;
    //优先下载策略
    @SerializedName("priorityPlay")
    private int priorityPlay;
    //强制迅雷下载
    @SerializedName("forceThunder")
    private boolean forceThunder = true;
    /**
     * Defaults to false when the key is absent, while forceThunder above starts as true. Only
     * thunderEnable has a setter of the two flags.
     */
    @SerializedName("thunderEnable")
    private boolean thunderEnable;


    public int getMinSize() {
        return minSize;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getPriorityPlay() {
        return priorityPlay;
    }

    public int getTorrentTime() {
        return torrentTime;
    }

    /**
     * No setter exists for forceThunder, so it keeps the value from the JSON or from its true
     * initializer.
     */
    public boolean isForceThunder() {
        return forceThunder;
    }

    public boolean isThunderEnable() {
        return thunderEnable;
    }

    /**
     * These setters change only this instance; nothing here writes the values back through
     * GlobalConfig.
     */
    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPriorityPlay(int priorityPlay) {
        this.priorityPlay = priorityPlay;
    }

    public void setTorrentTime(int torrentTime) {
        this.torrentTime = torrentTime;
    }

    public void setThunderEnable(boolean thunderEnable) {
        this.thunderEnable = thunderEnable;
    }

}
