/*
 * Wraps one system notification that shows a progress bar out of 100 under the id given to
 * create(). The constructor makes the low-importance channel and a builder that starts at 0 and
 * alerts only once. The title and text setters change only the builder, so they take effect at the
 * next show() or setProgress(), which posts the builder's current state under that id. cancel()
 * removes the notification for the same id, and the tag is any value the caller wants to keep with
 * it.
 */
package com.galvivo.views.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvivo.utils.GlobalApp;

/**
 * A notification with a title, a text and a progress bar, under its own id.
 */
public class NotificationProgressHelper {
    private static final String CHANNEL_ID = "progress";

    private final int mId;
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;
    private Object mTag;

    private NotificationProgressHelper(int id) {
        Context context = GlobalApp.getContext();
        mId = id;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; creating a channel with an id that already exists
        // does not add a second one, so every helper can make this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // The small icon, the alert-once flag and the empty 0 of 100 bar are set once here, and
        // every later post reuses them.
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
    }

    public static NotificationProgressHelper create(int id) {
        return new NotificationProgressHelper(id);
    }

    public void setTitle(String title) {
        mBuilder.setContentTitle(title);
    }

    public void setContent(String content) {
        mBuilder.setContentText(content);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void show() {
        mManager.notify(mId, mBuilder.build());
    }

    /**
     * progress from 0 to 1.
     */
    public void setProgress(float progress) {
        // Maps the 0 to 1 fraction onto the 100-step bar, and the int cast drops the fraction:
        // 0.425 gives 42.5, which becomes 42.
        mBuilder.setProgress(100, (int) (progress * 100), false);
        show();
    }

    public void cancel() {
        mManager.cancel(mId);
    }
}
