package com.galvivo.net.interceptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters sent with every request (the user's token...), added to the query by NetHelper's client.
 */
public class BaseParamsMap {
    private static final Map<String, String> params = new LinkedHashMap<>();

    public static synchronized void put(String key, String value) {
        params.put(key, value);
    }

    public static synchronized void remove(String key) {
        params.remove(key);
    }

    public static synchronized Map<String, String> getAll() {
        return new LinkedHashMap<>(params);
    }
}
