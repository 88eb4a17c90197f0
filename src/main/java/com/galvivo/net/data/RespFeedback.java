/*
 * Gson-mapped feedback answer holding a code, a message, and two DataBean lists read from the data
 * and list keys. Each DataBean is one message with its content, tag, time and reply flag. Its
 * replies are DataBeans too, so a thread forms a tree that Gson fills recursively.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Feedback messages and their replies.
 */
public class RespFeedback implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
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

    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("content")
        private String content;
        @SerializedName("tag")
        private String tag;
        @SerializedName("time")
        private long time;
        /**
         * An int flag rather than a boolean, read straight from the server.
         */
        @SerializedName("hasReply")
        private int hasReply;
        @SerializedName("replies")
        private List<DataBean> replies;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public long getTime() {
            return time;
        }

        public int getHasReply() {
            return hasReply;
        }

        public List<DataBean> getReplies() {
            return replies;
        }

        /**
         * The only setter in the file; it lets callers replace a message's replies after parsing,
         * for example with a list loaded later.
         */
        public void setReplies(List<DataBean> replies) {
            this.replies = replies;
        }
    }
}
