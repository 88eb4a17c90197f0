/*
 * Handles taps on Umeng notifications with a custom action by opening the url found in the
 * message's extra JSON object, one second later, through the UI handler.
 */
package com.galvivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.annotation.NotProguard;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

@NotProguard
public class UmengNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(final Context context, UMessage msg) {
        try {
            // A missing extra object or url key makes org.json throw; the catch below swallows it,
            // so nothing is opened.
            JSONObject jsonObject = msg.getRaw().getJSONObject("extra");

            final String url = jsonObject.getString("url");

            if (!TextUtils.isEmpty(url)) {
                UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.openLink(context, url);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
