// Stand-in for com.mbridge.msdk.out.MBridgeSDKFactory (Mintegral SDK): gives the one SDK object.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {

    private static MBridgeSDK sdk;

    public static synchronized MBridgeSDK getMBridgeSDK() {
        if (sdk == null) {
            sdk = new MBridgeSDK();
        }
        return sdk;
    }
}
