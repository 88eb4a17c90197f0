/*
 * Gson-mapped invitation figures: the invite count, total and remaining counts, and the reward,
 * all ints that default to 0 when absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's invitation figures.
 */
public class RespStatistic implements Serializable {
    @SerializedName("inviteCount")
    private int inviteCount;
    @SerializedName("totalCount")
    private int totalCount;
    /**
     * Taken from the server as sent, not computed here from totalCount and inviteCount.
     */
    @SerializedName("remainCount")
    private int remainCount;
    @SerializedName("reward")
    private int reward;

    public int getInviteCount() {
        return inviteCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getReward() {
        return reward;
    }
}
