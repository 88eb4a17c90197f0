package com.galvivo.adv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.utils.system.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the target of an own ad: a web page in the browser, an .apk link through the screen in
 * front (it asks before downloading), anything else as a link of the app's own scheme, which the
 * main screen hands to SchemaCenter (movieId, downloadUrl) together with the ad as "adItemData",
 * so the click is reported there.
 */
public class AdvSchemaCenter {

    public static void openSchema(Context context, AdvItemModel itemModel) {
        if (itemModel == null || TextUtils.isEmpty(itemModel.getAdUrl())) {
            return;
        }
        Uri uri = Uri.parse(itemModel.getAdUrl());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path != null && path.toLowerCase().endsWith(".apk")) {
                EventBus.getDefault().post(new DownloadEvent(itemModel.getAdUrl()));
            } else {
                CommonUtils.openLink(context, itemModel.getAdUrl());
            }
            AdStatisticHelper.getInstance().report(itemModel);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.putExtra("adItemData", itemModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no screen of the app takes this link
        }
    }
}
