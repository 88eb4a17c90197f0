/*
 * Eagerly created singleton that passes each URL through NetHelper.formatUrl and hands it to
 * Glide, either to preload into its cache or to decode as a bitmap for an ImageLoadCallBack.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvivo.net.NetHelper;

/**
 * Preloads images and loads them as bitmaps, through Glide.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void preload(Context context, String url) {
        Glide.with(context).load(NetHelper.formatUrl(url)).preload();
    }

    public void loadBitmap(Context context, String url, ImageLoadCallBack callBack) {
        // A new CustomTarget forwards the decoded bitmap to callBack.onBitmapLoaded, or forwards
        // null when loading fails.
        Glide.with(context).asBitmap().load(NetHelper.formatUrl(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callBack.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callBack.onBitmapLoaded(null);
            }

            // The target keeps no reference to the bitmap, so clearing it needs no work here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
