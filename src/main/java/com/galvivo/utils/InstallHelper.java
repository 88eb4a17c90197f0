/*
 * Opens the system package installer on an APK file. It either does this at once through install,
 * or builds the intent for later use, as ProgressNotificationHelper does for its install tap.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallHelper {

    public static void install(Context context, String apkPath) {
        Intent intent = getInstallIntent(context, apkPath);
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** From Android 7 on, the file is shared through the app's FileProvider (authority: package + ".fileprovider"). */
    static Intent getInstallIntent(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The installer can read the content uri only with this grant. A plain file uri would
            // throw on Android 7 and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
