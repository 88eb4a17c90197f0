/*
 * Plain model for one row of the SearchRecord table, and SearchRecord_Table reads and writes every
 * field through these getters and setters. The int id stays 0 until an insert assigns a key, and a
 * null searchTime is stored as NULL.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One searched keyword, how many times it was searched and when it was last searched.
 */
public class SearchRecord extends BaseModel {
    private int id;
    private String keyword;
    private int count;
    private Date searchTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
    }
}
