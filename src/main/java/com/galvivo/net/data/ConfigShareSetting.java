/*
 * Holds share settings: an int type and four strings, text, img, imgText and movieText. It has no
 * load method, so it is filled wherever it is deserialized, and it offers no setters.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

public class ConfigShareSetting {

    @SerializedName("type")
    private int type;
    @SerializedName("text")
    private String text;
    @SerializedName("img")
    private String img;
    @SerializedName("imgText")
    private String imgText;
    @SerializedName("movieText")
    private String movieText;

    public String getImg() {
        return img;
    }

    public String getImgText() {
        return imgText;
    }

    public String getMovieText() {
        return movieText;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
