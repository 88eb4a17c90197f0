// Part of the stand-in for the Mintegral SDK (no network): main-thread callbacks, the unit id
// check and the placeholder ad view (a coloured block with the word "Ad").
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Why an ad of this unit cannot load, or null when it loads. */
    public static String loadError(String unitId) {
        return unitId == null || unitId.isEmpty() ? "unit id is empty" : null;
    }

    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.rgb(0xe6, 0x51, 0x00));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad");
        return view;
    }
}
