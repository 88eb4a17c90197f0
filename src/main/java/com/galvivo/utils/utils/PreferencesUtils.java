/*
 * Stores and reads objects as JSON strings through GsonHelper, in the preferences file chosen by
 * prefs.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Objects kept as JSON in SharedPreferences: the named file, or the default one when the name is null.
 */
public class PreferencesUtils {

    private static SharedPreferences prefs(Context context, String name) {
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putObject(Context context, String key, Object value, String name) {
        // apply() writes to disk in the background, so this returns before the value is saved,
        // though reads in the same process see it at once.
        prefs(context, name).edit().putString(key, GsonHelper.getInstance().toJson(value)).apply();
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz, String name) {
        String json = prefs(context, name).getString(key, null);
        // A missing key and JSON that Gson cannot turn into clazz both come back as null.
        return json == null ? null : GsonHelper.getInstance().fromJson(json, clazz);
    }

    /**
     * The name is fixed to null here, so only the default file is touched; keys stored in a named
     * file stay.
     */
    public static void remove(Context context, String key) {
        prefs(context, null).edit().remove(key).apply();
    }
}
