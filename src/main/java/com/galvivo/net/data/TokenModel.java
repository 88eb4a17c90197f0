/*
 * Holds one cookie string and stores itself in preferences under a fixed key, so a later load
 * returns the object saved last.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;

import java.io.Serializable;

/**
 * The payload of the forum's JWT; kept in preferences.
 */
public class TokenModel implements Serializable {
    private static final String KEY = "TokenModel";

    @SerializedName("cookie")
    private String cookie;

    /**
     * Static, so it works before any instance exists; it reads back whatever save wrote under KEY.
     */
    public static TokenModel load() {
        return PreferencesUtils.getObject(GlobalApp.appContext, KEY, TokenModel.class, null);
    }

    public void save() {
        PreferencesUtils.putObject(GlobalApp.appContext, KEY, this, null);
    }

    public String getCookie() {
        return cookie;
    }
}
