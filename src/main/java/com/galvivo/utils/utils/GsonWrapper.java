/*
 * Holds one Gson instance, created when the class loads, and hands it out.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;

public class GsonWrapper {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
