package com.galvivo.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.preference.PreferenceManager;

import com.arialyy.aria.core.Aria;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.downloader.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.net.NetworkUtils;

/**
 * Applies the wifi-only download setting: off wifi the Aria tasks are stopped, back on wifi they
 * resume. Runs on every connectivity change and whenever the setting changes.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Whether the tasks were last stopped for lacking wifi, so that turning the setting off
     * resumes them.
     */
    private static boolean stoppedForWifi;

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static void onWifiOnlySettingChanged() {
        Context context = GlobalApp.getContext();
        boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.setting_aria_wifi_only), false);
        if (!wifiOnly) {
            if (stoppedForWifi) {
                stoppedForWifi = false;
                AriaDownloadHandler.getInstance().resumeAllTasks();
            }
            return;
        }
        applyWifiOnly(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        applyWifiOnly(context);
    }

    private static void applyWifiOnly(Context context) {
        boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.setting_aria_wifi_only), false);
        if (!wifiOnly) {
            return;
        }
        if (NetworkUtils.isWifiConnected(context)) {
            stoppedForWifi = false;
            AriaDownloadHandler.getInstance().resumeAllTasks();
        } else {
            stoppedForWifi = true;
            Aria.download(context.getApplicationContext()).stopAllTask();
        }
    }
}
