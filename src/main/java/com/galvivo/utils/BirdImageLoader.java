package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images (urls or local paths) into image views through Glide.
 */
public class BirdImageLoader {

    public static void load(ImageView view, String url) {
        if (isAlive(view)) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void load(ImageView view, String url, int placeholderRes) {
        if (isAlive(view)) {
            Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
        }
    }

    public static void load(ImageView view, int resId) {
        if (isAlive(view)) {
            Glide.with(view).load(resId).into(view);
        }
    }

    /** Loads past the caches, for an image that changes under the same url (e.g. a captcha). */
    public static void loadImage(ImageView view, String url) {
        if (isAlive(view)) {
            Glide.with(view).load(url).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        }
    }

    /** Fetches the image into the cache so a later load shows it at once. */
    public static void preload(Context context, String url) {
        if (context != null) {
            Glide.with(context).load(url).preload();
        }
    }

    private static boolean isAlive(ImageView view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        return !(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
