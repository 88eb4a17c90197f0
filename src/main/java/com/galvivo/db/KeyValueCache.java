/*
 * A DBFlow model mapped by KeyValueCache_Table. id is an auto-increment key that is filled in
 * after insert. updateTime is stored as a number through the table's date converter.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Cached string value stored under a key, with an optional extra and the time it was last written.
 */
public class KeyValueCache extends BaseModel {
    /**
     * Stays 0 until the row is saved; KeyValueCache_Table.exists treats 0 or less as never saved.
     */
    private int id;
    private String key;
    private String value;
    private String extra;
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
