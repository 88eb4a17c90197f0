/*
 * Holds one torrent engine task as a plain mutable bean. Each field has only a getter and a
 * setter, and nothing is checked or derived here. Status, type and sizes therefore mean only what
 * the engine and its callers store, and an OnThunderListener receives the same object on each
 * change.
 */
package com.galvivo.plugin.thunder;

/**
 * A task of the torrent engine. Status: 0 waiting, 1 downloading, 2 finished, 3 failed,
 * 4 stopped. Type: 1 normal link, 2 torrent or magnet.
 */
public class ThunderTaskModel {
    /**
     * Defaults to 0 until the engine assigns an id.
     */
    private long taskId;
    private int taskType;
    private int taskStatus;
    private String taskName;
    private String taskUrl;
    private String localPath;
    private String cover;
    /**
     * Kept as a raw string, and this class never parses it.
     */
    private String dramaJson;
    private String videoId;
    /**
     * Both sizes are longs, so files over 2 GB fit. A caller working out the fraction done as
     * downloadedSize / totalSize must handle a totalSize of 0. For example, 50 of 200 gives 0.25.
     */
    private long totalSize;
    private long downloadedSize;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public void setDramaJson(String dramaJson) {
        this.dramaJson = dramaJson;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
