/*
 * Gson-mapped upload answer holding a code, a message, and a list of FileBean entries, each
 * carrying the url of one uploaded file.
 */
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
    private List<FileBean> list;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<FileBean> getList() {
        return list;
    }

    /**
     * Only the url is read; the list holding these may be null when its key is absent.
     */
    public static class FileBean implements Serializable {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
