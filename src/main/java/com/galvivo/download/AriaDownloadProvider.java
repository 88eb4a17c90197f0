/*
 * Binds the Aria downloader's configuration to the app's default shared preferences. init
 * registers the provider as a preference listener, then calls that listener once per known key so
 * stored values take effect at startup, and registers a ConnectionReceiver. Later edits to those
 * preferences reach the same handler, which writes the matching field of the live DownloadConfig;
 * the wifi-only key is passed to ConnectionReceiver instead.
 */
package com.galvivo.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.arialyy.aria.core.config.DownloadConfig;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.downloader.R;
import com.galvivo.plugin.provider.IAriaDownloadProvider;
import com.galvivo.utils.GlobalApp;

public class AriaDownloadProvider implements IAriaDownloadProvider ,
        SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * SharedPreferences keeps only weak references to its listeners, so this provider must stay
     * reachable to go on receiving changes.
     */
    private SharedPreferences prefs;
    @Override
    public void init(Context context) {
        // The context argument is not used; preferences come from GlobalApp's context.
        prefs = PreferenceManager.getDefaultSharedPreferences(GlobalApp.getContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
        // apply the stored settings once at startup
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_max_task));
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_max_thread));
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_max_try_count));
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_over_time));
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_try_gap_time));
        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_max_speed));

        onSharedPreferenceChanged(prefs,  GlobalApp.getString2(R.string.setting_aria_wifi_only));

        // Registered on the application with ConnectionReceiver's own intent filter.
        GlobalApp.getApplication().registerReceiver(new ConnectionReceiver(), ConnectionReceiver
                .getIntentFilter());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fetched on every call, so each change is written into the handler's current config.
        DownloadConfig downloadConfig= AriaDownloadHandler.getInstance().ariaManager.getDownloadConfig();
        // Keys are compared with string resources; any other key falls through and changes
        // nothing.
        if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_max_task)))
        {
            // The current config value is the default, so a preference that was never stored
            // leaves it unchanged. Stored values must be ints, or getInt throws
            // ClassCastException.
            downloadConfig.setMaxTaskNum(sharedPreferences.getInt(key,downloadConfig.getMaxTaskNum()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_max_thread)))
        {
            downloadConfig.setThreadNum(sharedPreferences.getInt(key,downloadConfig.getThreadNum()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_max_try_count))){
            downloadConfig.setReTryNum(sharedPreferences.getInt(key,downloadConfig.getReTryNum()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_over_time))){
            downloadConfig.setConnectTimeOut(sharedPreferences.getInt(key,downloadConfig.getConnectTimeOut()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_try_gap_time))){
            downloadConfig.setReTryInterval(sharedPreferences.getInt(key,downloadConfig.getReTryInterval()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_max_speed))){
            downloadConfig.setMaxSpeed(sharedPreferences.getInt(key,downloadConfig.getMaxSpeed()));
        }
        else if(TextUtils.equals(key,  GlobalApp.getString2(R.string.setting_aria_wifi_only))){
            // No config field is written for this key; only ConnectionReceiver is notified.
            ConnectionReceiver.onWifiOnlySettingChanged();
        }
    }
}
