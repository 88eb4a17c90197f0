/*
 * Reads the comment settings stored under the key "config.comment.config" through GlobalConfig,
 * binding JSON keys to fields through Gson annotations and exposing them through read-only
 * getters.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

/**
 * @Fun 评论相关配置
 */
public class CommentConfig {

    @SerializedName("commentShowStatus")
    private int commentShowStatus;
    @SerializedName("danmuInterval")
    private int danmuInterval;
    @SerializedName("commentPageSwitch")
    private boolean commentPageSwitch = false;

    public static CommentConfig load() {
        CommentConfig config = GlobalConfig.getInstance().getConfig("config.comment.config", CommentConfig.class, new CommentConfig());

        // A null result is replaced by a fresh instance, so load never hands callers null.
        return config == null ? new CommentConfig() : config;
    }

    public int getCommentShowStatus() {
        return commentShowStatus;
    }

    public int getDanmuInterval() {
        return danmuInterval;
    }

    public boolean getCommentPageSwitch() {
        return commentPageSwitch;
    }


}
