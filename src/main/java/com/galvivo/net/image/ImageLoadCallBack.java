package com.galvivo.net.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives a loaded bitmap (null when loading failed).
 */
public abstract class ImageLoadCallBack {
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
    }
}
