/*
 * Puts Glide loads behind IImageDisplay. Every method except preload first checks isContextAlive,
 * then picks a request manager from the context and sends a URL, resource id or bitmap load to an
 * ImageView, a callback or the cache. URL loads into views go through GlideRequests.loadUrl, so
 * the chain stays on GlideRequest for placeholders, transitions and options before into.
 * loadBitmap blocks for its result; the other methods return at once and Glide finishes the work
 * later.
 */
package com.galvivo.net.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.utils.utils.ColorUtils;

import java.util.concurrent.Future;

public class GlideImageLoader implements IImageDisplay {

    public void loadWithPlaceholder(Context context, ImageView img, String val, int color) {
        // Glide refuses to start a load for a destroyed Activity, so a dead context ends the call
        // without loading anything.
        if (!isContextAlive(context)){
            return;
        }
        GlideRequests rm ;
        // The Activity overload binds the request to that Activity's lifecycle, so Glide can pause
        // and clear the request along with the screen.
        if (context instanceof Activity) {
            rm = GlideApp.with((Activity) context);
        } else {
            rm = GlideApp.with(context) ;
        }
        // color goes to placeholder(int), the drawable-resource overload, so callers must pass a
        // drawable resource id. The crossfade blends from that placeholder to the loaded image.
        rm.loadUrl(val).
            placeholder(color).
            transition(DrawableTransitionOptions.withCrossFade()).
            into(new DrawableImageViewTarget(img));
    }

    public void preload(Context context, String url) {
        // Only a null check runs here, with no finishing-Activity check. Skipping the memory cache
        // and storing DATA on disk at LOW priority fills the disk cache with the original bytes
        // for later loads of this url.
        if (context == null) {
            return;
        }
        GlideApp.with(context)
                .loadUrl(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.LOW)
                .preload();
    }

    public void loadWithColorPlaceholder(Context context, ImageView img, String val) {
        if (!isContextAlive(context)){
            return;
        }
        GlideRequests rm ;
        if (context instanceof Activity) {
            rm = GlideApp.with((Activity) context);
        } else {
            rm = GlideApp.with(context) ;
        }
        rm.loadUrl(val).
                placeholder(ColorUtils.getColorDrawable(val)).
                into(new DrawableImageViewTarget(img));
    }

    public void loadWithResId(Context context, ImageView img, int id) {
        if (!isContextAlive(context)){
            return;
        }
        GlideRequests rm ;
        if (context instanceof Activity) {
            rm = GlideApp.with((Activity) context);
        } else {
            rm = GlideApp.with(context) ;
        }
        rm.load(Integer.valueOf(id)).into(img);
    }

    public Bitmap loadBitmap(Context context, String url) {
        if (!isContextAlive(context)){
            return null;
        }
        // submit().get() blocks until the bitmap is decoded, and Glide throws if get is called on
        // the main thread, so call this from a background thread. That throw, a failed load and an
        // interrupt all land in the catch and end in a null return.
        Future future = GlideApp.with(context)
                .asBitmap()
                .load(url)
                .submit() ;

        try {
            return (Bitmap) future.get() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null ;
    }

    public void loadBitmapAsync(Context context, String url, ImageLoadCallBack callBack) {
        if (!isContextAlive(context)){
            if (callBack != null){
                // A dead context still reports back, with a null bitmap, so the caller is not left
                // waiting.
                callBack.onBitmapLoaded((Bitmap) null);
            }
            return;
        }
        GlideApp.with(context)
                .asBitmap()
                .load(url).
                into(callBack);
    }

    public static boolean isContextAlive(Context context){
        if (context == null) {
            return false ;
        }
        if (context instanceof Activity){
            Activity activity = (Activity) context ;
            // isDestroyed() is only available from API 17 on
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        // Non-Activity contexts, such as the application context, always count as alive.
        return true ;
    }

    public void loadWithOptions(Context context, @NonNull ImageView img, String url, RequestOptions options) {
        if (!isContextAlive(context)){
            return;
        }
        if (context instanceof Activity){
            GlideApp.with((Activity) context).
                    loadUrl(url).
                    apply(options).
                    into(new DrawableImageViewTarget(img));
        } else {
            GlideApp.with(context).
                    loadUrl(url).
                    apply(options).
                    into(new DrawableImageViewTarget(img));
        }
    }
}
