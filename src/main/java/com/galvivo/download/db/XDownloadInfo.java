/*
 * A DBFlow model row for one download task, holding its task key, group id, type and an integer
 * status; XDownloadInfo_Table stores and loads it.
 */
package com.galvivo.download.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One download task: its task key, the group it belongs to, its type and its status.
 */
public class XDownloadInfo extends BaseModel {
    /**
     * Row key set by the database on first insert; zero marks a model that has not been saved yet.
     */
    private int id;
    private String taskKey;
    private String groupId;
    private String type;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
