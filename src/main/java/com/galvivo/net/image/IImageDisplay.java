/*
 * Contract for loading images into ImageViews or bitmaps from a URL or resource id, with
 * placeholder, preload and RequestOptions variants.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views and bitmaps.
 */
public interface IImageDisplay {
    void loadWithPlaceholder(Context context, ImageView img, String val, int color);

    void preload(Context context, String url);

    void loadWithColorPlaceholder(Context context, ImageView img, String val);

    void loadWithResId(Context context, ImageView img, int id);

    /**
     * Returns the bitmap directly, whereas loadBitmapAsync delivers it to an ImageLoadCallBack.
     */
    Bitmap loadBitmap(Context context, String url);

    void loadBitmapAsync(Context context, String url, ImageLoadCallBack callBack);

    void loadWithOptions(Context context, ImageView img, String url, RequestOptions options);
}
