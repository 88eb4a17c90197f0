/*
 * Gson-mapped page of live rooms: a code, a message, and two DataBean lists read from the data and
 * list keys, so either one may be the filled list. Each DataBean describes one room with text,
 * image links, a url1 link and a status.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of live rooms.
 */
public class RespRoomWrapper implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * data and list share the DataBean type; code that reads one of them should also handle the
     * other being null.
     */
    @SerializedName("data")
    private List<DataBean> data;
    @SerializedName("list")
    private List<DataBean> list;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * One room. des, imgCover, imgBg, uicon and url1 are plain strings taken as sent; they are not
     * checked or resolved into full addresses here.
     */
    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("des")
        private String des;
        @SerializedName("imgCover")
        private String imgCover;
        @SerializedName("imgBg")
        private String imgBg;
        @SerializedName("uicon")
        private String uicon;
        @SerializedName("url1")
        private String url1;
        /**
         * An int code from the server; this class does not give its values any meaning.
         */
        @SerializedName("status")
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getImgCover() {
            return imgCover;
        }

        public String getImgBg() {
            return imgBg;
        }

        public String getUicon() {
            return uicon;
        }

        public String getUrl1() {
            return url1;
        }

        public int getStatus() {
            return status;
        }
    }
}
