// Part of the stand-in for the Facebook Audience Network SDK (no network): the main-thread
// callbacks, the placement id check and the placeholder look shared by the stand-in ads.
package com.facebook.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

final class StandIn {

    static final int AD_COLOR = Color.rgb(0x3b, 0x59, 0x98);

    private StandIn() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The error a load gets for this placement id, or null when it loads. */
    static AdError check(String placementId) {
        return TextUtils.isEmpty(placementId) ? new AdError("No placement id") : null;
    }

    /** Shows the view as a placeholder ad: a solid block with the word "Ad". */
    static void paint(TextView view) {
        view.setBackgroundColor(AD_COLOR);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad");
    }
}
