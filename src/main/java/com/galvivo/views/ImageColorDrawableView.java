/*
 * Switches the view's content by cross-fading, either to a solid color or to a gradient sampled
 * from a loaded image. Both paths hand Glide the same lazily created DrawableImageViewTarget.
 * loadColor reuses a cached ColorDrawable for each color. loadImage builds a new gradient each
 * time and uses the previous gradient as the placeholder to fade from.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.ImageLoadCallBack;
import com.galvivo.net.image.ImageLoader;

/**
 * @Description 通过交叉淡入动画切换背景颜色或图片取色生成的渐变
 */

public class ImageColorDrawableView extends AppCompatImageView {

    /**
     * Keyed by the ARGB int, so each distinct color gets one ColorDrawable that later calls reuse.
     */
    private SparseArray<Drawable> mColorDrawableCache = new SparseArray<>();
    private Drawable mDrawable;
    /**
     * The last gradient shown by loadImage; it becomes the placeholder for the next gradient's
     * cross-fade.
     */
    private Drawable mDrawableOld;
    private Drawable mColorDrawableOld;
    private DrawableImageViewTarget mDrawableImageViewTarget;

    public ImageColorDrawableView(Context context) {
        super(context);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadColor(final @ColorInt int color) {
        //以交叉淡入的方式显示纯色
        post(() -> {
            if (mColorDrawableCache.get(color) == null ) {//缓存颜色对应的 ColorDrawable
                mColorDrawableCache.put(color, new ColorDrawable(color));
            }
            if (mDrawableImageViewTarget == null) {
                mDrawableImageViewTarget = new DrawableImageViewTarget(this);
            }
            Drawable drawable = mColorDrawableCache.get(color);
            GlideApp.with(getContext())
                    .load(drawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mDrawableImageViewTarget);
            mColorDrawableOld = mColorDrawableCache.get(color);
        });
    }

    public void loadImage(String image) {
        ImageLoader.getInstance().loadBitmap(getContext(), image, new ImageLoadCallBack() {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                super.onBitmapLoaded(bitmap);
                try {
                    // A null bitmap throws here, and the whole update ends in the catch below,
                    // leaving the current image in place.
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    int[] color = new int[5];
                    for (int i = 0; i < color.length; i++) {
                        // Samples five points down the diagonal in steps of w/5 and h/5; e.g. a
                        // 500x300 bitmap gives x 0,100,…,400 and y 0,60,…,240. Because of integer
                        // division, a bitmap under 5 pixels wide or tall samples column or row 0
                        // every time.
                        color[i] = bitmap.getPixel(w / color.length * i, h / color.length * i);
                    }
                    if (mDrawableImageViewTarget == null) {
                        mDrawableImageViewTarget = new DrawableImageViewTarget(ImageColorDrawableView.this);
                    }
                    mDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,  color);
                    GlideApp.with(getContext())
                            .load(mDrawable)
                            .placeholder(mDrawableOld)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mDrawableImageViewTarget);
                    // Saved only after the request has started, so the next call fades from this
                    // gradient.
                    mDrawableOld = mDrawable;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
