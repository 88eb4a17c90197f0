// Stand-in for com.umeng.message.PushAgent (Umeng push SDK): registration succeeds on the main
// thread with a device token made once per process (there is no push server); the notification
// click handler set here is the one a delivered message goes to
// (getNotificationClickHandler().handleMessage(context, message)).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private static final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    private String resourcePackageName;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean appStarted;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
        appStarted = true;
    }
}
