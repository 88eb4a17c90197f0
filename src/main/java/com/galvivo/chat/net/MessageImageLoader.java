/*
 * Loads chat images into ImageViews through the app's Glide request wrapper, either from a URI
 * string or from an existing Drawable. The two shorter URI overloads feed into
 * loadImageWithOptions: loadImage adds a colour placeholder built from the URI, and
 * loadImageWithPlaceholder adds no circle crop. Every request cross-fades in and draws into a
 * DrawableImageViewTarget wrapping the given view. Nothing is requested when the view's context
 * fails the liveness check.
 */
package com.galvivo.chat.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.GlideImageLoader;
import com.galvivo.net.image.GlideRequest;
import com.galvivo.utils.utils.ColorUtils;

public class MessageImageLoader {
    public static void loadImage(ImageView v, String uri){
        // The placeholder comes from ColorUtils applied to the raw URI string, before NetHelper
        // formats it.
        loadImageWithPlaceholder(v, uri, ColorUtils.getColorDrawable(uri));
    }

    public static void loadImageWithPlaceholder(ImageView v, String uri, Drawable placeholder){
        loadImageWithOptions(v, uri, placeholder, false);
    }

    public static void loadImageWithOptions(ImageView v, String uri, Drawable placeholder, boolean round){
        // The URI is normalised by NetHelper first. If that gives null or empty text, the view's
        // bitmap is cleared and no request is made.
        String url = NetHelper.formatUrl(uri);
        if (TextUtils.isEmpty(url)) {
            v.setImageBitmap(null);
            return;
        }

        // A null view is passed on as a null context. When the check fails, the method returns and
        // the view keeps whatever it already shows.
        if (!GlideImageLoader.isContextAlive(v != null ? v.getContext() : null)) {
            return;
        }

        GlideRequest<Drawable> request = GlideApp.with(v.getContext()).loadUrl(url);

        request.transition(DrawableTransitionOptions.withCrossFade());

        // The placeholder is only set when it is non-null. loadBackground in ChatRoomLayout passes
        // null here.
        if (placeholder != null) {
            request.placeholder(placeholder);
        }

        // When round is true, a circle crop is applied as the bitmap transform. The room icon uses
        // this.
        if (round) {
            request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }

        request.into(new DrawableImageViewTarget(v));
    }

    public static void loadDrawable(final ImageView v, Drawable drawable, boolean round) {
        // A null drawable returns at once and leaves the view untouched, unlike the URI path,
        // which clears the view when the URL is empty.
        if (drawable == null) {
            return;
        }

        if (!GlideImageLoader.isContextAlive(v == null ? null : v.getContext())) {
            return;
        }

        GlideRequest<Drawable> request = GlideApp.with(v.getContext()).loadDrawable(drawable);
        request.transition(DrawableTransitionOptions.withCrossFade());

        if (round) {
            request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }

        request.into(new DrawableImageViewTarget(v));
    }
}
