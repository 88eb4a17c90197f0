package com.galvivo.utils;

import android.app.Activity;

import com.galvivo.net.OnHttpListener;

/**
 * A request listener bound to an owner: once the owner is an activity that is finishing or
 * destroyed, the answer is dropped.
 */
public abstract class OnHttpStateListener<T> extends OnHttpListener<T> {
    private final Object owner;

    public OnHttpStateListener() {
        this(null);
    }

    public OnHttpStateListener(Object owner) {
        this.owner = owner;
    }

    private boolean isOwnerGone() {
        return owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed());
    }

    @Override
    public void onNext(T t) {
        if (!isOwnerGone()) {
            super.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isOwnerGone()) {
            super.onError(e);
        }
    }
}
