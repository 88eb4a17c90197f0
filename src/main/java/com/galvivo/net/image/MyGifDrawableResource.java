/*
 * Adapts a GifDrawable to Glide's resource lifecycle. Glide calls initialize before handing the
 * drawable out, uses getSize for the cache entry's size, and calls recycle when it releases the
 * resource.
 */
package com.galvivo.net.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Lets Glide hold a GifDrawable as a DrawableResource. getResourceClass() reports GifDrawable.class as the
 * resource class.
 */
public class MyGifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {

    public MyGifDrawableResource(GifDrawable gifDrawable){
        super(gifDrawable);
    }

    @Override
    public void recycle() {
        // Stopping first halts the animation before recycle frees the GIF's native frame buffer.
        drawable.stop() ;
        drawable.recycle() ;
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
            return drawable.getFrameByteCount();
    }

    @Override
    public void initialize() {
        // Decodes frame 0 and calls prepareToDraw on the returned bitmap, so the first draw need
        // not wait for it.
        drawable.seekToFrameAndGet(0).prepareToDraw() ;
    }
}
