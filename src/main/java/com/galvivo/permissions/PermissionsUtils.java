/*
 * Maps an Android permission string to a localized label. Read and write storage share one label,
 * as do fine and coarse location. Any other permission falls back to its text after the last dot.
 */
package com.galvivo.permissions;

import android.Manifest;

import com.galvivo.bird.R;
import com.galvivo.utils.GlobalApp;

/**
 * Names of the permissions the app asks for, as the user reads them.
 */
public class PermissionsUtils {

    public static String getPermissionName(String permission) {
        // A null permission makes the string switch throw NullPointerException.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return GlobalApp.getString2(R.string.settings_permission_storage);
            case Manifest.permission.CAMERA:
                return GlobalApp.getString2(R.string.settings_permission_camera);
            case Manifest.permission.READ_PHONE_STATE:
                return GlobalApp.getString2(R.string.settings_permission_phone);
            case Manifest.permission.RECORD_AUDIO:
                return GlobalApp.getString2(R.string.settings_permission_audio);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return GlobalApp.getString2(R.string.settings_permission_location);
            default:
                // For example, android.permission.SEND_SMS gives SEND_SMS. A string with no dot
                // gives lastIndexOf -1, so substring(0) returns it whole.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
