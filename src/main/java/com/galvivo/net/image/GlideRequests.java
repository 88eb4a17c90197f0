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
 * a(Class) override, which creates GlideRequest.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest)super.d(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> b() {
        return (GlideRequest)super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> c() {
        return (GlideRequest)super.c();
    }

    /**
     * Creating GlideRequest here, and not the base builder, is what makes every load from this
     * manager castable to GlideRequest.
     */
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> aClass) {
        return new GlideRequest<ResourceType>(this.a, this, aClass, this.b);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadUrl(@Nullable String s) {
        return (GlideRequest)super.a(s);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> a(@Nullable @DrawableRes @RawRes Integer integer) {
        return (GlideRequest)super.a(integer);
    }

    /**
     * Any options that are not GlideOptions are copied into a new GlideOptions first, so the
     * manager always stores GlideOptions.
     */
    @Override
    protected void a(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.a(requestOptions);
        } else {
            super.a((new GlideOptions()).a(requestOptions));
        }

    }
}
