package com.galvivo.net.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Lets Glide hold a GifDrawable as a DrawableResource. b() reports GifDrawable.class as the
 * resource class.
 */
public class MyGifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {

    public MyGifDrawableResource(GifDrawable gifDrawable){
        super(gifDrawable);
    }

    @Override
    public void a() {
        a.stop() ;
        a.g() ;
    }

    @NonNull
    @Override
    public Class<GifDrawable> b() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
            return a.d() * a.e();
    }

    /**
     * As an Initializable, Glide can call this on the resource before handing it out.
     */
    @Override
    public void initialize() {
        a.a(0).prepareToDraw() ;
    }
}
