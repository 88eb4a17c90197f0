package com.galvivo.net.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The addresses of uploaded files.
 */
public class UploadResp implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("list")
    private List<String> list;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getList() {
        return list;
    }
}
