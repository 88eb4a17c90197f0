/*
 * Search engine entry that is either built in code or parsed by Gson, with a name, url, icon and
 * type plus a selected flag that can change.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A search engine of the web browser.
 */
public class WebSearchEngine implements Serializable {
    /**
     * Sets four fields but leaves selected at 0; setSelected changes it afterwards.
     */
    public WebSearchEngine(String name, String url, String icon, int type) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.type = type;
    }

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private int type;
    /**
     * An int rather than a boolean, and the only field with a setter.
     */
    @SerializedName("selected")
    private int selected;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
