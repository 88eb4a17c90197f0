/*
 * Gson-mapped description of the newest app version: its name and code, download link, md5
 * checksum, details, type and an enable flag.
 */
package com.galvivo.net.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The newest app version on the server.
 */
public class VersionInfoResp implements Serializable {
    @SerializedName("verName")
    private String verName;
    /**
     * A string, so comparing it with an installed numeric version code requires parsing it first.
     */
    @SerializedName("verCode")
    private String verCode;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("md5")
    private String md5;
    @SerializedName("detail")
    private String detail;
    @SerializedName("type")
    private int type;
    /**
     * A boolean that reads false when the key is absent.
     */
    @SerializedName("enable")
    private boolean enable;

    public String getVerName() {
        return verName;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }
}
