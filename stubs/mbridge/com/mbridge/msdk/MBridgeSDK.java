// Stand-in for the SDK object of the Mintegral SDK (MBridgeSDKFactory.getMBridgeSDK()): start-up
// succeeds on the main thread when an app id is given, fails without one. Preloads are recorded
// only, as the stand-in ads need no network.
package com.mbridge.msdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBridgeSDK {

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private int consentStatus;
    private WeakReference<Activity> dialogActivity;
    final List<Map<String, Object>> preloads = new ArrayList<>();

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
        this.consentStatus = status;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(configuration.get(APP_ID))) {
                listener.onInitFail("appId is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }

    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
        this.dialogActivity = activity;
    }

    public void preload(Map<String, Object> preloadMap) {
        preloads.add(preloadMap);
    }
}
