/*
 * Gson-mapped envelope for a points spend: a status code, a message, and a nested DataBean that
 * holds the points figure and the role type.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to spending points.
 */
public class RespConsumePoint implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Payload of the data key; points is a long, so values beyond int range parse without
     * overflow.
     */
    public static class DataBean implements Serializable {
        @SerializedName("points")
        private long points;
        @SerializedName("roleType")
        private int roleType;

        public long getPoints() {
            return points;
        }

        public int getRoleType() {
            return roleType;
        }
    }
}
