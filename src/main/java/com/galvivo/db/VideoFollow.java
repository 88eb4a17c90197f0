/*
 * Holds one stored video entry: identifiers, name, cover, URL, detail and JSON text, episode
 * numbers, playback position and length, an update time, a remark and an end flag. It extends
 * DBFlow's BaseModel, so its save, update and delete calls run through the VideoFollow_Table
 * adapter. That adapter reads and writes every field through these getters and setters.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class VideoFollow extends BaseModel {
    /**
     * Primary key. It stays 0 until the first insert, when VideoFollow_Table writes the
     * database-assigned id back through setId. The adapter treats any id of 0 or below as a row
     * that does not exist.
     */
    private int id;
    private int currTime;
    private int totalTime;
    /**
     * May be null. It is stored as a Long through DBFlow's DateConverter and written as SQL NULL
     * when null.
     */
    private Date updateTime;
    private String videoId;
    private int videoDramaId;
    private String videoUrl;
    private String videoName;
    private int videoType;
    private int videoSession;
    private int videoPart;
    private String videoCover;
    private String videoDetail;
    private String videoJson;
    private String videoExt;
    /**
     * Stored in the column named videoAcotrs, not videoActors, so raw queries and getProperty
     * lookups must use that spelling.
     */
    private String videoActors;
    private String remark;
    /**
     * Written as 1 or 0; a missing or NULL column loads as false.
     */
    private boolean isEnd;


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVideoActors(String videoActors) {
        this.videoActors = videoActors;
    }

    public String getRemark() {
        return remark;
    }

    public void setVideoDramaId(int videoDramaId) {
        this.videoDramaId = videoDramaId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getVideoActors() {
        return videoActors;
    }

    public void setVideoJson(String videoJson) {
        this.videoJson = videoJson;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoDramaId() {
        return videoDramaId;
    }

    public String getVideoExt() {
        return videoExt;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoJson() {
        return videoJson;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoPart() {
        return videoPart;
    }

    public int getVideoSession() {
        return videoSession;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getId() {
        return id;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setVideoPart(int videoPart) {
        this.videoPart = videoPart;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getCurrTime() {
        return currTime;
    }

    /**
     * Called by VideoFollow_Table after an insert. Setting it by hand changes which row a later
     * update or delete targets.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
    }

    public void setVideoExt(String videoExt) {
        this.videoExt = videoExt;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setCurrTime(int currTime) {
        this.currTime = currTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
