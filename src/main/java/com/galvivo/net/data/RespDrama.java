/*
 * Gson-mapped page of dramas: the envelope holds the code and message, and its DataBean holds the
 * DramaBean list with the page, pageSize and total values used for paging.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of dramas.
 */
public class RespDrama implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The paging fields are kept exactly as the server sends them. A caller can compare how many
     * items it has loaded with total to see whether more exist; for example, 40 loaded out of a
     * total of 45 leaves 5.
     */
    public static class DataBean implements Serializable {
        @SerializedName("list")
        private List<DramaBean> list;
        @SerializedName("page")
        private int page;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("total")
        private int total;

        public List<DramaBean> getList() {
            return list;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }
    }
}
