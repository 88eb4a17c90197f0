package com.galvivo.utils.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Counts from 10000 up are shown in 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String formatCount(long count) {
        return formatCount(count, true);
    }

    /** With abbreviate false the count is shown in full. */
    public static String formatCount(long count, boolean abbreviate) {
        if (!abbreviate || count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    /** Thousands grouped, e.g. 1234567 gives "1,234,567". */
    public static String formatNumber(long number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /** A play time in milliseconds as "mm:ss", or "H:mm:ss" from one hour up. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** The scheme and host (with port) of a url, e.g. "http://a.com:81" for "http://a.com:81/x/y.m3u8". */
    public static String getRootUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        int end = url.indexOf('/', start + 3);
        return end < 0 ? url : url.substring(0, end);
    }
}
