/*
 * Extends Glide's RequestManager so that requests start as GlideRequest. as(Class) builds one
 * directly, and asBitmap, asDrawable and the load helpers reach it through the base class before
 * casting. loadUrl and loadDrawable add named entry points for String and Drawable models.
 * setRequestOptions makes sure the stored default options are always a GlideOptions.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts in the methods below hold only while each super call builds its request through the
 * as(Class) override, which creates GlideRequest.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest)super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest)super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> aClass) {
        // glide and context are fields inherited from RequestManager. Passing this makes the new
        // request belong to this manager.
        return new GlideRequest<ResourceType>(this.glide, this, aClass, this.context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadUrl(@Nullable String s) {
        // A separate name rather than an override of load(String); GlideImageLoader uses it for
        // its Drawable URL loads.
        return (GlideRequest)super.load(s);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer integer) {
        return (GlideRequest)super.load(integer);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A plain RequestOptions is applied onto a new GlideOptions, so the stored options
            // have the GlideOptions type in either branch.
            super.setRequestOptions((new GlideOptions()).apply(requestOptions));
        }

    }
}
