package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared Gson. Unparsable input gives null (a list: an empty list) instead of an exception.
 */
public class GsonHelper {

    private static final GsonHelper instance = new GsonHelper();
    private final Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception ignored) {
        }
        return list == null ? new ArrayList<>() : list;
    }

    /** Indents a JSON text for reading; text that is not JSON comes back as it is. */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
