// Stand-in for com.facebook.ads.AdSettings (Facebook Audience Network SDK): debug switches, kept
// only as state since the stand-in has no server to send them to.
package com.facebook.ads;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {

    static boolean sdkDebugger;
    static final Set<String> testDevices = new LinkedHashSet<>();

    public static void turnOnSDKDebugger(Context context) {
        sdkDebugger = true;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
