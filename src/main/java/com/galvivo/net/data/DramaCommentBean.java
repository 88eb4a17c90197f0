/*
 * Gson model of one comment. It nests its author as a UserBean and its replies as a list of the
 * same type, so a thread forms a tree of these objects. Counters and the up, down, reported and
 * expanded flags have setters, which let a screen update a comment in place after an action such
 * as commentOption, or fill in a comment it builds itself, without fetching again.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A comment on a drama episode, with its author and replies.
 */
public class DramaCommentBean implements Serializable {
    /**
     * Its own id. It is a separate JSON key from commentId below, and each stays 0 when absent.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("commentId")
    private int commentId;
    @SerializedName("userId")
    private int userId;
    /**
     * dramaId and movieId are separate JSON keys; only dramaId has a setter.
     */
    @SerializedName("dramaId")
    private int dramaId;
    @SerializedName("movieId")
    private int movieId;
    /**
     * movieKey is the same key that addComment and getCommentCount send with movieId.
     */
    @SerializedName("movieKey")
    private String movieKey;
    @SerializedName("episode")
    private String episode;
    @SerializedName("content")
    private String content;
    /**
     * Read as a long so large numeric values fit; its unit is set by the server.
     */
    @SerializedName("createTime")
    private long createTime;
    /**
     * The counters are plain ints that the setters store as given, with no bounds check.
     */
    @SerializedName("upCount")
    private int upCount;
    @SerializedName("downCount")
    private int downCount;
    @SerializedName("replyCount")
    private int replyCount;
    @SerializedName("reportCount")
    private int reportCount;
    @SerializedName("status")
    private int status;
    /**
     * up and down are independent flags. Nothing here keeps them exclusive, so a caller that sets
     * one decides whether to clear the other.
     */
    @SerializedName("up")
    private boolean up;
    @SerializedName("down")
    private boolean down;
    @SerializedName("reported")
    private boolean reported;
    /**
     * Read from the JSON key "expanded" like the others, but it is also settable so a list can
     * remember whether the comment is open.
     */
    @SerializedName("expanded")
    private boolean expanded;
    /**
     * null when the answer has no "user" object.
     */
    @SerializedName("user")
    private UserBean user;
    /**
     * A recursive list of replies; it is null when absent, so callers check before iterating.
     */
    @SerializedName("replies")
    private List<DramaCommentBean> replies;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getDramaId() {
        return dramaId;
    }

    /**
     * Lets a caller stamp the drama on a comment whose JSON lacks it.
     */
    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }

    public String getEpisode() {
        return episode;
    }

    /**
     * Lets a comment created locally be tagged with its episode.
     */
    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * Meant to be kept in step with the replies list by the caller; nothing here derives it from
     * that list.
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getStatus() {
        return status;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Setting expanded changes only this object; the replies list stays the same.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<DramaCommentBean> getReplies() {
        return replies;
    }

    public void setReplies(List<DramaCommentBean> replies) {
        this.replies = replies;
    }

    /**
     * The comment's author: nickname, level and nested detail.
     */
    public static class UserBean implements Serializable {
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("level")
        private int level;
        /**
         * null when the JSON lacks userDetail, so reading the avatar needs a check at each level.
         */
        @SerializedName("userDetail")
        private UserDetailBean userDetail;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

        /**
         * Holds the author's avatar address as the server sent it.
         */
        public static class UserDetailBean implements Serializable {
            @SerializedName("avatar")
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
