/*
 * Gson-mapped favourites answer: a code, a message, and a list of DataBean entries. Each entry
 * ties a favourite record id to a drama id, with the drama's name, cover image, remark and
 * creation time.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The user's favourites.
 */
public class RespFavorites implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One favourite. id belongs to the favourite entry and dramaId to the drama, taken from
     * separate JSON keys; coverImage is a nested DramaCoverImageBean parsed along with it.
     */
    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("dramaId")
        private int dramaId;
        @SerializedName("name")
        private String name;
        @SerializedName("coverImage")
        private DramaCoverImageBean coverImage;
        @SerializedName("remark")
        private String remark;
        /**
         * Stored as the long the server sends; this class does not define its unit.
         */
        @SerializedName("createTime")
        private long createTime;

        public int getId() {
            return id;
        }

        public int getDramaId() {
            return dramaId;
        }

        public String getName() {
            return name;
        }

        public DramaCoverImageBean getCoverImage() {
            return coverImage;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
