/*
 * Entry for the website grid with a name, icon, url and type, either built through the constructor
 * or parsed by Gson.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A site of the web home grid.
 */
public class WebsiteInfo implements Serializable {
    /**
     * Sets all four fields; the class has no setters, so an entry stays unchanged after creation.
     */
    public WebsiteInfo(String name, String url, String icon, int type) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.type = type;
    }

    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private int type;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
