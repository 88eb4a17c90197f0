/*
 * Holds one video entry of a drama as mapped by Gson. Each @SerializedName field takes the JSON
 * key of that name, and the four unannotated fields (playable, hasDownload, isSelected, curTime)
 * hold state set from app code. Every field has a plain getter and a matching setter, so instances
 * can be built by Gson or filled by hand. Serializable lets an entry go through Java
 * serialization, and compareTo orders entries by episode number.
 */
package com.galvivo.net.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because compareTo looks only at episode, two entries with the same episode but different seasons
 * or dramas compare as equal. Sorting a mixed list keeps their input order, since Collections.sort
 * is stable, while a TreeSet would keep only one of them.
 */
public class DramaVideosBean implements Comparable<DramaVideosBean>, Serializable {

    @SerializedName("season")
    private int season ;
    @SerializedName("dramaId")
    private int dramaId ;
    @SerializedName("title")
    private String title ;
    @SerializedName("episode")
    private int episode ;
    @SerializedName("size")
    private long size ;
    @SerializedName("height")
    private int height ;
    @SerializedName("width")
    private int width ;
    @SerializedName("type")
    private int type ;
    @SerializedName("titleOld")
    private String titleOld ;
    @SerializedName("path")
    private String path = "http://" ;
    @SerializedName("fps")
    private int fps ;
    @SerializedName("source")
    private String source ;
    @SerializedName("time")
    private long time ;
    @SerializedName("frame")
    private int frame ;
    @SerializedName("format")
    private String format ;
    @SerializedName("isVip")
    private boolean isVip ;
    private boolean playable = true;
    private boolean hasDownload = false;
    private boolean isSelected;
    private int curTime ;

    @Override
    @NonNull
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCurTime() {
        return curTime;
    }

    public int getDramaId() {
        return dramaId;
    }

    public int getEpisode() {
        return episode;
    }

    public String getFormat() {
        return format;
    }

    public int getFps() {
        return fps;
    }

    public int getFrame() {
        return frame;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public int getSeason() {
        return season;
    }

    public long getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleOld() {
        return titleOld;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public boolean isPlayable() {
        return playable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleOld(String titleOld) {
        this.titleOld = titleOld;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Ascending by episode. Equal episodes give 0. Episodes 3 vs 5 gives
     * -1, and 5 vs 5 gives 0 from either side.
     */
    @Override
    public int compareTo(@NonNull DramaVideosBean o) {
        // Integer.compare keeps the sign right at the extremes, where subtracting episodes would
        // not. Integer.MIN_VALUE minus 1 wraps to Integer.MAX_VALUE and would report the wrong
        // order, while Integer.compare still gives -1.
        return Integer.compare(this.getEpisode(), o.getEpisode());
    }
}
