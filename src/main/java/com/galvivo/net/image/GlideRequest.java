package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The overrides here only narrow RequestBuilder's return types to GlideRequest, so chained calls
 * keep this type without casts at the call site.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private: instances are created by GlideRequests in this package, as its a(Class)
     * override shows.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each cast below assumes super hands back this builder or another GlideRequest. Any other
     * RequestBuilder there would throw ClassCastException.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> E() {
        return (GlideRequest)super.E();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> F() {
        return (GlideRequest)super.F();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> G() {
        return (GlideRequest)super.G();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> b(boolean b) {
        return (GlideRequest)super.b(b);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> b(@Nullable Drawable drawable) {
        return (GlideRequest)super.b(drawable);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest)super.clone();
    }

    /**
     * The annotation limits the value to 0.0 through 1.0 for lint only. Nothing here checks it at
     * run time.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@FloatRange(from = 0.0D,to = 1.0D) float v) {
        return (GlideRequest)super.a(v);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest)super.a(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull Priority priority) {
        return (GlideRequest)super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@Nullable Drawable drawable) {
        return (GlideRequest)super.a(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@DrawableRes int i) {
        return (GlideRequest)super.a(i);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(boolean b) {
        return (GlideRequest)super.a(b);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(int i, int i1) {
        return (GlideRequest)super.a(i, i1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull Key key) {
        return (GlideRequest)super.a(key);
    }

    /**
     * The Y type parameter ties the value's type to the option's declared type at compile time.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> a(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequest)super.a(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull Class<?> aClass) {
        return (GlideRequest)super.a(aClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequest)super.a(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest)super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        return (GlideRequest)super.a(baseRequestOptions);
    }

    /**
     * Not an override. It takes the transition, drops whatever super returns and hands back this
     * instance, so the chain always continues on the same builder.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.a(transitionOptions);
        return (GlideRequest)this;
    }

    /**
     * Returns this rather than casting super's result, so the chain stays on this instance.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        super.a(requestListener);
        return (GlideRequest)this;
    }

    /**
     * Same pattern: super's result is ignored and this instance is returned.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@Nullable Object o) {
        super.a(o);
        return (GlideRequest)this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@Nullable @DrawableRes @RawRes Integer integer) {
        return (GlideRequest)super.a(integer);
    }

    /**
     * Same pattern as a(Object): the chain continues on this instance.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a(@Nullable String s) {
        super.a(s);
        return (GlideRequest)this;
    }
}
