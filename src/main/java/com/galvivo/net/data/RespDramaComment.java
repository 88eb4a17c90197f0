/*
 * Gson-mapped comment answer with a code, a message, and two separate DramaCommentBean lists
 * filled from the list and comments keys.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of comments, or a comment with its replies.
 */
public class RespDramaComment implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Either list may be null when its key is absent, so callers check the list that their request
     * fills.
     */
    @SerializedName("list")
    private List<DramaCommentBean> list;
    @SerializedName("comments")
    private List<DramaCommentBean> comments;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DramaCommentBean> getList() {
        return list;
    }

    public List<DramaCommentBean> getComments() {
        return comments;
    }
}
