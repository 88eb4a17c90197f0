package com.galvivo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands its messages to its owner, held weakly so queued messages do
 * not keep the owner alive.
 */
public class WorkHandler extends Handler {

    public interface IWorkHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IWorkHandler> ownerRef;

    public WorkHandler(IWorkHandler owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IWorkHandler owner = ownerRef.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
