// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK): a tapped
// notification's message is handed to handleMessage, which gives a message whose after_open is
// "go_custom" to dealWithCustomAction; the stand-in opens nothing for the other kinds.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public static final String GO_CUSTOM = "go_custom";

    public void handleMessage(Context context, UMessage message) {
        if (GO_CUSTOM.equals(message.after_open)) {
            dealWithCustomAction(context, message);
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
