package com.galvivo.utils.utils;

import android.net.Uri;

public class UrlUtils {

    /** The decoded value of a query parameter of the url, or null. */
    public static String getParam(String url, String name) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null; // not a hierarchical uri
        }
    }
}
