/*
 * Gson model of a drama cover: a full image path and a thumbnail path, both strings kept as sent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The cover image of a drama.
 */
public class DramaCoverImageBean implements Serializable {
    @SerializedName("path")
    private String path;
    /**
     * null when the server sends no thumbnail.
     */
    @SerializedName("thumbnailPath")
    private String thumbnailPath;

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
