/*
 * A DBFlow model row naming one download group by its group id, with an auto-assigned numeric key.
 */
package com.galvivo.download.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A group of download tasks, by group id.
 */
public class XDownloadGroupInfo extends BaseModel {
    /**
     * Zero until the row is first saved.
     */
    private int id;
    private String groupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
