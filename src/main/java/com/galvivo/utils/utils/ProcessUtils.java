/*
 * Looks up the name of the running process: directly on Android P and later, otherwise by matching
 * this pid among the running app processes.
 */
package com.galvivo.utils.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {

    /** The name of the current process, e.g. the package name for the main process. */
    public static String getProcessName(Context context) {
        // Application.getProcessName exists from API 28, so older versions fall back to
        // ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when the service or its list is missing, or when no entry has this pid.
        return null;
    }
}
