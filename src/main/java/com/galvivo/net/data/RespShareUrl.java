/*
 * Gson-mapped share answer holding a single url string, which is null when the key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A short share link.
 */
public class RespShareUrl implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
