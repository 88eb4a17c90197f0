/*
 * Handles links that open the app. A download URL in the intent's data brings up a confirmation
 * dialog, a movie id opens the detail player, and then any attached ad item is reported.
 * confirmDownload starts a download at once on Wi-Fi and asks first otherwise, while handleIntent
 * always asks.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.SampleDialog;

public class SchemaCenter {

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Any exception in this block is caught and logged, and the steps after it, including the
        // ad report, are skipped. Examples are NumberFormatException from a non-numeric movieId
        // and UnsupportedOperationException from getQueryParameter on a non-hierarchical URI.
        try {
            String downloadUrl = uri.getQueryParameter("downloadUrl");
            String movieId = uri.getQueryParameter("movieId");
            // Both parameters may be present; in that case the dialog is shown and the player is
            // also started.
            if (!TextUtils.isEmpty(downloadUrl)) {
                String content = NetworkUtils.isWifiConnected(activity) ? "确认下载？" : "在非wifi网络下载？";
                // The dialog text puts the prompt first and the URL itself on the next line; only
                // the prompt wording depends on whether Wi-Fi is connected.
                showDownloadDialog(activity, downloadUrl, content + "\n" + downloadUrl);
            }

            if (!TextUtils.isEmpty(movieId)) {
                ActivityDetailPlayer.start(activity, Integer.parseInt(movieId));
            }

            reportAdStatistic(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void confirmDownload(final Activity activity, final String url) {
        if (!NetworkUtils.isWifiConnected(activity)) {
            showDownloadDialog(activity, url, "在非wifi网络下载？");
        } else {
            DownloadHelper.getInstance().startDownload(activity, url);
        }
    }

    private static void showDownloadDialog(final Activity activity, final String url, String content) {
        final SampleDialog dialog = new SampleDialog(activity);
        dialog.setTitleText("下载提示");
        dialog.setContentText(content);
        dialog.setCancelText("取消");
        dialog.setSubmitText("下载");
        dialog.setListener(new SampleDialog.OnDialogListener() {
            @Override
            public void onResult(boolean sure) {
                // The dialog is dismissed before the download starts; choosing cancel only closes
                // it.
                dialog.dismiss();
                if (sure) {
                    DownloadHelper.getInstance().startDownload(activity, url);
                }
            }
        });
        dialog.show();
    }

    private static void reportAdStatistic(final Intent intent) {
        // Throws ClassCastException if the extra holds another type; when called from
        // handleIntent, its catch swallows that.
        AdvItemModel model = (AdvItemModel) intent.getSerializableExtra("adItemData");
        if (model != null) {
            AdStatisticHelper.getInstance().report(model);
        }
    }
}
