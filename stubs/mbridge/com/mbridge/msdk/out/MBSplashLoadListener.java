// Stand-in for com.mbridge.msdk.out.MBSplashLoadListener (Mintegral SDK).
package com.mbridge.msdk.out;

/**
 * MBSplashHandler calls only the first two methods here; it never calls isSupportZoomOut.
 */
public interface MBSplashLoadListener {

    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String msg, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean supported);
}
