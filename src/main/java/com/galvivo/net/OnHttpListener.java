package com.galvivo.net;

import com.galvivo.net.event.NetExceptionEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a request: onSuccess gets the answer; an error, or an exception thrown by onSuccess,
 * goes to onFailure, which returns true when it has handled it.
 */
public abstract class OnHttpListener<T> implements Observer<T> {

    public abstract void onSuccess(T t) throws Throwable;

    public boolean onFailure(Throwable e) {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            EventBus.getDefault().post(new NetExceptionEvent(((HttpException) e).code()));
        }
        if (!onFailure(e)) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
