/*
 * Gson-mapped task record with an id, key, name, description, icon, type, reward and status;
 * RespTaskWrapper carries a list of these.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A daily task.
 */
public class RespTask implements Serializable {
    @SerializedName("id")
    private int id;
    /**
     * A string key read from its own JSON field, separate from the numeric id.
     */
    @SerializedName("tkey")
    private String tkey;
    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private int type;
    /**
     * reward and status are ints, so an absent key leaves them at 0, which looks the same as a
     * real zero.
     */
    @SerializedName("reward")
    private int reward;
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public String getTkey() {
        return tkey;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }
}
