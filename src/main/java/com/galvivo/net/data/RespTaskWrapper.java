/*
 * Gson-mapped envelope with a code, a message, and the RespTask list from its data key, which
 * stays null when that key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The user's daily tasks.
 */
public class RespTaskWrapper implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<RespTask> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RespTask> getData() {
        return data;
    }
}
