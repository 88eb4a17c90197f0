package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in user as kept on the device: the server's user, its session token and, when the
 * user chose to stay logged in, the password.
 */
public class UserModel extends UserResp {
    @SerializedName("token")
    private TokenBean token;
    @SerializedName("password")
    private String password;

    public UserBean getUser() {
        return getUserInfo();
    }

    public UserBean getData() {
        return getUserInfo();
    }

    public TokenBean getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static class TokenBean implements Serializable {
        @SerializedName("value")
        private String value;
        @SerializedName("expire")
        private long expire;

        public String getValue() {
            return value;
        }
    }
}
