/*
 * Sets up push messaging through Umeng push and Firebase Cloud Messaging when init is called with
 * a context. Each setup runs inside its own catch of Throwable, so if Umeng setup fails the error
 * is swallowed and FCM setup still runs. Both setups only log the registration tokens they
 * receive, and Umeng notification clicks are routed to UmengNotificationHandler.
 */
package com.galvivo.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.utils.debug.DLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

@NotProguard
public class JPushProvider implements IJPushProvider {

    private String TAG = "JPushProvider";

    @Override
    public void init(Context context) {
        initUmeng(context);
        initFcm(context);
    }

    private void initFcm(Context context) {
        try {
            // The token arrives asynchronously; the listener only logs the token or the failure
            // and keeps nothing.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                DLog.i(TAG, "Fetching FCM registration token failed=" + task.getException());
                                return;
                            }
                            String token = task.getResult();
                            DLog.i(TAG, "Fetching FCM token =" + token);
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initUmeng(Context context) {
        try {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // Tells Umeng to look up notification resources under this package name.
            mPushAgent.setResourcePackageName("com.galvivo.push");
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    DLog.i("注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    DLog.i("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }
            });
            //设置自定义通知行为处理
            mPushAgent.setNotificationClickHandler(new UmengNotificationHandler());
            // Called last, after registration and the click handler are in place.
            mPushAgent.onAppStart();
        } catch (Throwable ignored) {
        }
    }
}
