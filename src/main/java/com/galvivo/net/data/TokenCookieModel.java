/*
 * Gson-mapped holder of a nested data object whose cookies key is parsed as a list of strings.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The cookies carried in a token (JSON).
 */
public class TokenCookieModel implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * getData may return null, and so may the cookie list inside it, when the JSON lacks those
     * keys.
     */
    public static class DataBean implements Serializable {
        @SerializedName("cookies")
        private List<String> cookies;

        public List<String> getCookies() {
            return cookies;
        }
    }
}
