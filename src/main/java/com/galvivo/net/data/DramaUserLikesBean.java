/*
 * Gson model of one like record: its id and its creation time.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's like of a drama.
 */
public class DramaUserLikesBean implements Serializable {
    @SerializedName("id")
    private int id;
    /**
     * Read as a long so large numeric values fit; 0 when absent.
     */
    @SerializedName("createTime")
    private long createTime;

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }
}
