/*
 * Gson-mapped envelope that pairs a status code and a message with the withdrawal accounts read
 * from the data array.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The list of withdrawal accounts.
 */
public class RespAccountWrapper implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Stays null when the JSON has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    private List<RespAccountAddress> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RespAccountAddress> getData() {
        return data;
    }
}
