/*
 * Answers connectivity questions from ConnectivityManager's active network. The other two checks
 * build on getActiveNetworkInfo.
 */
package com.galvivo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** The connected network, or null when there is none. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetworkInfo(context) != null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only Wi-Fi passes; a mobile or ethernet connection gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
