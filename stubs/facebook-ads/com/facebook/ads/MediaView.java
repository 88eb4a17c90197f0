// Stand-in for com.facebook.ads.MediaView (Facebook Audience Network SDK): the media or icon slot
// of a native ad, filled with the placeholder when the ad is registered with it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MediaView extends TextView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showPlaceholder(boolean withText) {
        StandIn.paint(this);
        if (!withText) {
            setText("");
        }
    }
}
