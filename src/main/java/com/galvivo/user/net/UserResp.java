/*
 * Holds a server user reply as parsed by Gson, mapping the userInfo, userDetail and pointResult
 * JSON objects to three nested beans; any of them is null when the reply lacks it. Only the points
 * bean can change after parsing, through its two update overloads.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as the server answers it: account, profile details and points.
 */
public class UserResp implements Serializable {
    @SerializedName("userInfo")
    private UserBean userInfo;
    @SerializedName("userDetail")
    private UserDetailBean userDetail;
    @SerializedName("pointResult")
    private PointResultBean pointResult;

    public UserBean getUserInfo() {
        return userInfo;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public PointResultBean getPointResult() {
        return pointResult;
    }

    /**
     * Its token is a string inside userInfo, separate from the token object that UserModel reads
     * at the top level of the reply.
     */
    public static class UserBean implements Serializable {
        /**
         * Numeric fields read 0 and strings null when the reply leaves them out.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("userName")
        private String userName;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("email")
        private String email;
        @SerializedName("level")
        private int level;
        @SerializedName("token")
        private String token;
        @SerializedName("uncode")
        private String uncode;
        @SerializedName("inviteCode")
        private String inviteCode;
        @SerializedName("messageCount")
        private int messageCount;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public int getLevel() {
            return level;
        }

        public String getToken() {
            return token;
        }

        public String getUncode() {
            return uncode;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getMessageCount() {
            return messageCount;
        }
    }

    /**
     * Only the avatar is read from the details object; Gson ignores other keys in it.
     */
    public static class UserDetailBean implements Serializable {
        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class PointResultBean implements Serializable {
        @SerializedName("points")
        private long points;
        @SerializedName("roleType")
        private int roleType;

        public long getPoints() {
            return points;
        }

        public int getRoleType() {
            return roleType;
        }

        /**
         * The overload is chosen by argument type: update(5) sets roleType, because an int literal
         * matches the int version, while update(5L) sets points.
         */
        public void update(long points) {
            this.points = points;
        }

        public void update(int roleType) {
            this.roleType = roleType;
        }
    }
}
