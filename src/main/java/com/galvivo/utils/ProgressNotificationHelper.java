/*
 * Drives one notification, identified by the id given to create, through a download and then the
 * install offer. The setters store the texts and the tap target, and build creates the
 * low-importance channel and a builder from them. handleEvent then updates that same notification
 * for each event. The setters must run before build, because build copies title, message and
 * pendingIntent into the builder; handleEvent calls build itself if it never ran. The install
 * texts are read only when the download completes.
 */
package com.galvivo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvivo.bird.R;
import com.galvivo.update.UpdateEvent;

/**
 * One notification that shows a download's progress, then offers to install the downloaded APK.
 * It follows UpdateEvents: type 1 progress (Float 0..1), 5 done (the APK path), 3 failed.
 */
public class ProgressNotificationHelper {

    private static final String CHANNEL_ID = "download_progress";

    private final int notificationId;
    private final Context context;
    private String title;
    private String message;
    private String installTitle;
    private String installMessage;
    private PendingIntent pendingIntent;
    /**
     * Null until build runs. It is kept between events so that progress and completion changes
     * stack on one configured builder.
     */
    private NotificationCompat.Builder builder;

    private ProgressNotificationHelper(int notificationId) {
        this.notificationId = notificationId;
        this.context = GlobalApp.appContext;
    }

    public static ProgressNotificationHelper create(int notificationId) {
        return new ProgressNotificationHelper(notificationId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInstallTitle(String installTitle) {
        this.installTitle = installTitle;
    }

    public void setInstallMessage(String installMessage) {
        this.installMessage = installMessage;
    }

    /** What a tap on the progress notification opens; may be null. */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void build() {
        NotificationManager manager = manager();
        // Channels exist only from Android 8, and creating a channel with an existing id does not
        // add a second one, so repeated build calls do no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.foundation_progress_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the frequent progress updates from making a sound or vibrating
        // each time.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true);
    }

    public void handleEvent(UpdateEvent event) {
        if (builder == null) {
            build();
        }
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        switch (event.type) {
            case 1:
                // The data is a fraction read through Number. For example, 0.427 becomes 42 after
                // multiplying by 100 and truncating, and is shown as 42 of 100 and appended to
                // message. Ongoing stops the user from swiping the notification away while the
                // download runs.
                int percent = (int) (((Number) event.data).floatValue() * 100);
                builder.setOngoing(true)
                        .setProgress(100, percent, false)
                        .setContentText(message + " " + percent + "%");
                manager.notify(notificationId, builder.build());
                break;
            case 5:
                // FLAG_IMMUTABLE exists only from Android 6 and is required on Android 12 and
                // later. FLAG_UPDATE_CURRENT replaces the contents of an earlier PendingIntent
                // that has the same request code.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                // The notification id doubles as the request code. The event data must be the APK
                // path as a String, or the cast throws.
                PendingIntent install = PendingIntent.getActivity(context, notificationId,
                        InstallHelper.getInstallIntent(context, (String) event.data), flags);
                // Progress of 0 of 0 removes the bar, and auto-cancel dismisses the notification
                // once the install target is tapped.
                builder.setOngoing(false)
                        .setAutoCancel(true)
                        .setProgress(0, 0, false)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(installTitle)
                        .setContentText(installMessage)
                        .setContentIntent(install);
                manager.notify(notificationId, builder.build());
                break;
            case 3:
                // A failure removes the notification entirely instead of showing an error.
                manager.cancel(notificationId);
                break;
            default:
                break;
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
