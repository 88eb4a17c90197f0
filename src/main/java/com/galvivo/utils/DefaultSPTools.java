/*
 * Wraps the application context's default SharedPreferences behind one shared instance, with typed
 * getters and putters plus an untyped get and put. Each call looks the preferences up again
 * instead of holding them. Every write is committed through apply, so a read in the same process
 * sees the new value at once while the disk write may still be pending.
 */
package com.galvivo.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences.
 */
public class DefaultSPTools {

    private static final DefaultSPTools instance = new DefaultSPTools();

    public static DefaultSPTools getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.appContext);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /** The stored value of the key, whatever its type, or def when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        // getAll returns every entry, so the stored type decides what comes back. Because the cast
        // is unchecked, a mismatch with the caller's T only fails where the caller uses the
        // result.
        Object value = prefs().getAll().get(key);
        return value == null ? def : (T) value;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Stores a String, Integer, Long, Float or Boolean under its own type; anything else as text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Types are tested in this order. A Double, or any other object, falls through to the
        // string branch, so reading it back needs getString or get.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is passed as a null string, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
