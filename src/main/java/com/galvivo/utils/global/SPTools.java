/*
 * Reads and writes ints in the private "sp_tools" preferences file through one eagerly made
 * instance.
 */
package com.galvivo.utils.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;

/**
 * Settings kept in their own SharedPreferences file.
 */
public class SPTools {

    private static final SPTools instance = new SPTools();

    public static SPTools getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // This looks the file up on each call, and GlobalApp.appContext must be set before first
        // use.
        return GlobalApp.appContext.getSharedPreferences("sp_tools", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply changes memory at once and writes to disk in the background.
        prefs().edit().putInt(key, value).apply();
    }
}
