/*
 * Holds a category list and an enable flag; it has no static load method of its own, so it is
 * filled wherever it is deserialized. Each CateBean carries a name, a colour string and an int id.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigCateList {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("list")
    private List<CateBean> list;

    public List<CateBean> getList() {
        return list;
    }

    public boolean isEnable() {
        return enable;
    }

    public static class CateBean {
        @SerializedName("name")
        private String name;
        @SerializedName("color")
        private String color;
        @SerializedName("id")
        private int id;

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Only name and id have setters, so colour keeps the value it was parsed with.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }


}
