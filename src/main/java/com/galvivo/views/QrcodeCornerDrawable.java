/*
 * Paints the bounds white and draws two short strokes at each corner, both sized from the bounds'
 * width, so the marks scale with the frame. One paint serves both the fill and the marks, so a
 * colour filter set on it affects both.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of the QR code frame: white, with an L-shaped mark in each corner.
 */
public class QrcodeCornerDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QrcodeCornerDrawable() {
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(b, paint);

        // The stroke is a sixtieth of the width but at least 2 px, and each arm is an eighth of
        // the width: at 600 px wide, that is a 10 px stroke with 75 px arms.
        float stroke = Math.max(2f, b.width() / 60f);
        float len = b.width() / 8f;
        float half = stroke / 2;
        paint.setColor(0xFFEA5927);
        paint.setStrokeWidth(stroke);
        // Lines are inset by half a stroke so the stroke's outer edge lies on the bounds. The
        // square cap set in the constructor extends each arm by half a stroke, so the two arms of
        // a corner overlap and fill the corner.
        float l = b.left + half, t = b.top + half, r = b.right - half, bt = b.bottom - half;
        canvas.drawLine(l, t, l + len, t, paint);
        canvas.drawLine(l, t, l, t + len, paint);
        canvas.drawLine(r, t, r - len, t, paint);
        canvas.drawLine(r, t, r, t + len, paint);
        canvas.drawLine(l, bt, l + len, bt, paint);
        canvas.drawLine(l, bt, l, bt - len, paint);
        canvas.drawLine(r, bt, r - len, bt, paint);
        canvas.drawLine(r, bt, r, bt - len, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
