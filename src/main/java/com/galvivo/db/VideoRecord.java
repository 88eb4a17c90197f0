/*
 * Holds one video entry as a DBFlow BaseModel: identifiers, name, cover, URL, detail, JSON and
 * extra text, actors, type and episode numbers, playback position and length, and an update time.
 * Its sixteen fields have the same names, types and order as the first sixteen fields of
 * VideoFollow, which adds only remark and an end flag. Every accessor is a plain get or set with
 * no checks.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class VideoRecord extends BaseModel{
    /**
     * Defaults to 0 and changes only through setId; nothing in this class assigns it otherwise.
     */
    private int id;
    private int currTime;
    private int totalTime;
    /**
     * A Date reference that is null until setUpdateTime is called. getUpdateTime returns the same
     * object, so changing that object changes this record.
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
    private String videoActors;

    public void setVideoActors(String videoActors) {
        this.videoActors = videoActors;
    }

    public int getId() {
        return id;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setVideoDramaId(int videoDramaId) {
        this.videoDramaId = videoDramaId;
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

    public int getCurrTime() {
        return currTime;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCurrTime(int currTime) {
        this.currTime = currTime;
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

    public void setVideoPart(int videoPart) {
        this.videoPart = videoPart;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    /**
     * Stores the reference as passed, without copying, so later changes to the caller's Date show
     * up here.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
