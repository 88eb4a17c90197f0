/*
 * Extends Glide's RequestBuilder so that every chained option call returns GlideRequest instead of
 * the base type, letting callers such as GlideImageLoader keep calling this class's methods
 * through a whole chain. Each override calls the matching super method. It then either casts the
 * result or, for transition, listener and the Object and String loads, ignores it and returns
 * this. The casts rely on the super methods handing back the same builder they were called on.
 * Instances come from GlideRequests.as, which fixes TranscodeType to the class asked for, such as
 * Bitmap or Drawable.
 */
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
 * TranscodeType is the type delivered to the target: Bitmap after asBitmap, Drawable after
 * asDrawable or loadUrl.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private: instances are created by GlideRequests in this package, as its as(Class)
     * override shows.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest)super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest)super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest)super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With flag true, a load that misses both the memory and the disk cache fails instead of
        // going to the source.
        return (GlideRequest)super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest)super.error(drawable);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Gives an independent copy of the builder, so options added to the copy do not change
        // this request.
        return (GlideRequest)super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        // The multiplier scales the target size before decoding: a 400x300 view with 0.5 decodes
        // at about 200x150. Glide rejects values outside 0 to 1.
        return (GlideRequest)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest)super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest)super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest)super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest)super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels instead of measuring the target view.
        return (GlideRequest)super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // The key becomes part of the cache key, so a new signature makes Glide skip entries
        // stored under the old one.
        return (GlideRequest)super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Option<Y> ties the type of value to the option, so a mismatch fails at compile time.
        return (GlideRequest)super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest)super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequest)super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest)super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        // Merges the options from baseRequestOptions onto those already set.
        // GlideImageLoader.loadWithOptions uses this to add caller options after loadUrl.
        return (GlideRequest)super.apply(baseRequestOptions);
    }

    /**
     * Overrides RequestBuilder.transition without @Override. It takes the transition, drops whatever super returns and hands back this
     * instance, so the chain always continues on the same builder.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // Unlike the Object and String loads, this overload keeps the cast form, which relies on
        // super returning this same builder.
        return (GlideRequest)super.load(resourceId);
    }

    /**
     * Same pattern as load(Object): the chain continues on this instance.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }
}
