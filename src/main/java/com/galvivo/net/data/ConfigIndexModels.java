/*
 * Gson model of a config block with an enabled flag and a tag list, where each tag has an id, a
 * name and an icon address. Tags can also be built in code; then setIcon turns a drawable resource
 * id into an android.resource address.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud config "config.index.tags"/"config.index.actors".
 */
public class ConfigIndexModels implements Serializable {
    /**
     * false when the JSON lacks "enabled".
     */
    @SerializedName("enabled")
    private boolean enabled;
    /**
     * null when the JSON lacks tagList, so callers check before iterating.
     */
    @SerializedName("tagList")
    private List<TagListBean> tagList;

    public boolean isEnabled() {
        return enabled;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public static class TagListBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        /** A local drawable as the icon, by its resource address. */
        public void setIcon(int iconRes) {
            this.icon = "android.resource://" + GlobalApp.appContext.getPackageName() + "/" + iconRes;
        }
    }
}
