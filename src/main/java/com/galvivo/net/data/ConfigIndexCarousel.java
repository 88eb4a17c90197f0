/*
 * Loads the carousel list under "config.index.carousel" with null as the third argument. Each
 * ListBean holds an id, a cover, a title and a des string, all read-only after parsing.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigIndexCarousel {

    @SerializedName("list")
    private List<ListBean> list;

    public static ConfigIndexCarousel load() {
        return GlobalConfig.getInstance().getConfig("config.index.carousel", ConfigIndexCarousel.class, null);
    }

    public List<ListBean> getList() {
        return list;
    }


    public static class ListBean {
        /**
         * The id is kept as a String here, unlike the int ids in CateBean and DramaBean.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("cover")
        private String cover;
        @SerializedName("title")
        private String title;
        @SerializedName("des")
        private String des;

        public String getCover() {
            return cover;
        }

        public String getDes() {
            return des;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
