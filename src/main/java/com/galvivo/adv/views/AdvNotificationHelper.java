/*
 * Shows an ad from the notification place as a status-bar notification, acting as the view that
 * the presenter from AdvManager calls back. register keeps the activity only while the presenter
 * is created and loadModels runs, then clears it, so getAdvPosition and setItem can use it only
 * while that call is running. setItem ignores ads whose source is not 0 or that have no URL. For
 * the rest it builds an intent for the browser or for the registering activity, wraps it in a
 * pending intent and posts it under the ad id.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.R;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

/**
 * Puts the own ad of the notification place in the status bar once the main screen registers. A
 * web target opens in the browser; any other target comes back to the registering screen as its
 * intent data, with the ad as "adItemData" (SchemaCenter opens it and reports the click).
 */
public class AdvNotificationHelper implements IAdvBaseContract.IView {

    private static final String CHANNEL_ID = "adv";
    /**
     * One shared instance; between register calls it holds nothing, because the activity field is
     * null again once register returns.
     */
    private static final AdvNotificationHelper INSTANCE = new AdvNotificationHelper();

    private Activity activity;

    public static AdvNotificationHelper getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        this.activity = activity;
        AdvManager.getInstance().createPresenter(activity, this).loadModels(null);
        // Cleared as soon as loadModels returns, so the activity is not held afterwards;
        // getAdvPosition and setItem read it, which needs them to run inside that call.
        this.activity = null;
    }

    @Override
    public int getAdvPosition() {
        return activity.getResources().getInteger(R.integer.ad_notification);
    }

    @Override
    public void setItem(int position, AdvItemModel item) {
        // Only own ads (source 0) with a target URL become a notification; any other item is
        // dropped without notice.
        if (item.getAdSource() != 0 || item.getAdUrl() == null) {
            return;
        }
        Uri uri = Uri.parse(item.getAdUrl());
        Intent intent;
        // The scheme check ignores case, so "HTTPS" also opens the browser; a URL with no scheme
        // gives null here, equalsIgnoreCase(null) is false, and it takes the else branch.
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            // Relaunches the registering activity's own class; with SINGLE_TOP, if that screen is
            // already on top it receives the intent in onNewIntent instead of being created again.
            intent = new Intent(activity, activity.getClass());
            intent.setData(uri);
            intent.putExtra("adItemData", item);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // The ad id is the request code, so ads with different ids keep separate pending intents,
        // while the same id reuses one and FLAG_UPDATE_CURRENT swaps in the new extras;
        // FLAG_IMMUTABLE is required for pending intents from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, item.getAdId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating the channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getString(R.string.adv_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(item.getAdTitle())
                .setContentText(activity.getString(R.string.adv_notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Tag plus ad id identify the notification, so a later ad with the same id replaces the
        // earlier one; setAutoCancel removes it when tapped.
        manager.notify(CHANNEL_ID, item.getAdId(), builder.build());
    }

    @Override
    public void setData(List<AdvDataModel> list) {
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
