package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A web page saved as a favourite in the browser tab: its url, title and icon url.
 */
public class WebFavorite extends BaseModel {
    private int id;
    private String url;
    private String title;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
