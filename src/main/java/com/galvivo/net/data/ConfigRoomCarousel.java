/*
 * Loads the carousel list under "config.room.carousel" with null as the third argument. Each
 * ListBean holds only a cover and an id string.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigRoomCarousel {

    @SerializedName("list")
    private List<ListBean> list;

    public static ConfigRoomCarousel load() {
        return GlobalConfig.getInstance().getConfig("config.room.carousel", ConfigRoomCarousel.class, null);
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Narrower than the entries in ConfigIndexCarousel: it has no title or des fields, so Gson
     * ignores those keys if the JSON has them.
     */
    public static class ListBean {
        @SerializedName("cover")
        private String cover;
        @SerializedName("id")
        private String id;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }
    }
}
