package com.galvivo.net.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a loaded bitmap (null when loading failed). A Glide target, so a bitmap request can
 * load into it.
 */
public abstract class ImageLoadCallBack extends CustomTarget<Bitmap> {
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onBitmapLoaded(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        onBitmapLoaded(null);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
