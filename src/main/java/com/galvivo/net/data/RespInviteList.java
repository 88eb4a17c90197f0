/*
 * Gson-mapped list of invited users, each with a name, a reward amount and a time; list is null
 * when its key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The users the current user invited.
 */
public class RespInviteList implements Serializable {
    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One invitee; reward is an int and time a long, both taken as sent.
     */
    public static class ListBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("reward")
        private int reward;
        @SerializedName("time")
        private long time;

        public String getName() {
            return name;
        }

        public int getReward() {
            return reward;
        }

        public long getTime() {
            return time;
        }
    }
}
