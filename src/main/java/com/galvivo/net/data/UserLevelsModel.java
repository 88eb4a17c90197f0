/*
 * Describes one user level as read from JSON by Gson: display texts, numeric allowances such as
 * download and watch counts, a sign-in reward, and flags for ads, casting and free access.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Only getters exist, so the values come from Gson filling the fields by reflection. Any key
 * missing from the JSON leaves 0, false or null.
 */
public class UserLevelsModel {

    @SerializedName("limitDes")
    private String limitDes ;
    @SerializedName("signReward")
    private int signReward ;
    @SerializedName("downCount")
    private int downCount ;
    @SerializedName("des")
    private String des ;
    @SerializedName("watchCount")
    private int watchCount ;
    @SerializedName("adEnable")
    private boolean adEnable ;
    @SerializedName("castEnable")
    private boolean castEnable ;
    @SerializedName("name")
    private String name ;
    @SerializedName("roleType")
    private int roleType ;
    @SerializedName("freeEnable")
    private boolean freeEnable ;

    public String getDes() {
        return des;
    }

    public int getDownCount() {
        return downCount;
    }

    public String getLimitDes() {
        return limitDes;
    }

    public String getName() {
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getSignReward() {
        return signReward;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public boolean isCastEnable() {
        return castEnable;
    }

    public boolean isFreeEnable() {
        return freeEnable;
    }
}
