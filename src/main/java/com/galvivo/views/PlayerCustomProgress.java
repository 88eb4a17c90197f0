/*
 * A progress bar variant that supplies its own colors and a stroke width of 6 before the base
 * style setup runs. It draws the thumb as a translucent circle of radius 8 * density under a solid
 * circle of radius 4 * density at the current progress point.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvivo.player.views.LayoutProgress;

public class PlayerCustomProgress extends LayoutProgress {


    public PlayerCustomProgress(Context context) {
        super(context);
    }

    public PlayerCustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PlayerCustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initStyle() {

        backgroundColor = 0x5F000000;
        secondaryColor = 0x4FFFFFFF;
        progressColor = 0x9F0498FF;
        thumbColor = 0xEF0498FF;

        strokeWidth = 6;
        // The fields are assigned before super.initStyle(), so the base setup runs with them
        // already in place.
        super.initStyle();
    }



    @Override
    protected void drawThumb(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // progress is a fraction of the track width; for example, 0.25 on a 400 px track puts the
        // thumb 100 px right of progressRect.left.
        int centerX = (int) (progress * (progressRect.right - progressRect.left));

        paint.setColor(0x7F0498FF);
        canvas.drawCircle(progressRect.left + centerX, progressRect.centerY(), 8 * density, paint);

        paint.setColor(thumbColor);
        canvas.drawCircle(progressRect.left + centerX, progressRect.centerY(), 4 * density, paint);
    }

}
