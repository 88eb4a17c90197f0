// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads SDK): the media
// slot of a native ad, filled with the placeholder (a coloured block with the word "Ad") when the
// ad is bound.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaView extends TextView {

    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
    }

    void showPlaceholder() {
        setBackgroundColor(UnifiedNativeAd.AD_COLOR);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
