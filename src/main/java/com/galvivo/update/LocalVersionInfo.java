/*
 * Records which version's apk is stored at getApkPath, as JSON in a private preference file. save
 * writes this object with Gson; read returns it, or null when nothing is stored; delete drops the
 * record but leaves the apk file.
 */
package com.galvivo.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;
import com.google.gson.Gson;

import java.io.File;

/**
 * The version whose apk has been downloaded, kept in preferences beside the apk file.
 */
public class LocalVersionInfo {
    private static final String SP_NAME = "update_local_version";
    private static final String SP_KEY = "info";

    private String md5;
    private long verCode;
    private String verName;

    public static String getApkPath() {
        File dir = GlobalApp.getContext().getExternalFilesDir("update");
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is unavailable.
        if (dir == null) {
            dir = new File(GlobalApp.getContext().getFilesDir(), "update");
        }
        // Creates the folder so the apk can be written at once; the result is ignored, since the
        // folder may already exist.
        dir.mkdirs();
        return new File(dir, "update.apk").getAbsolutePath();
    }

    public static LocalVersionInfo read() {
        String json = prefs().getString(SP_KEY, null);
        // Fields missing from the stored JSON keep their Java defaults after parsing.
        return json == null ? null : new Gson().fromJson(json, LocalVersionInfo.class);
    }

    public static void delete() {
        prefs().edit().remove(SP_KEY).apply();
    }

    public void save() {
        prefs().edit().putString(SP_KEY, new Gson().toJson(this)).apply();
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getVerCode() {
        return verCode;
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
