/*
 * Routes activity results to per-call listeners. startForResult issues a fresh request code and
 * stores the listener under it. The host activity forwards onActivityResult to dispatchResult,
 * which calls the matching listener and then drops it.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class ResultActivityAdaptor {

    private Activity activity;
    /**
     * 0x00004E20 is 20000; codes are incremented before use, so the first code issued is 20001.
     */
    private int requestCode = 0x00004E20;
    private SparseArray listeners = new SparseArray();

    public ResultActivityAdaptor(Activity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent x, ResultActivityListener listener) {
        ++requestCode;
        listeners.put(requestCode, listener);
        activity.startActivityForResult(x, requestCode);
    }

    /**
     * Returns false for codes this object did not issue, so the caller can handle those itself.
     */
    public boolean dispatchResult(int request, int result, Intent intent) {
        ResultActivityListener x = (ResultActivityListener) listeners.get(request);
        if (x != null) {
            x.onActivityResult(request, result, intent);
            // Removal after the call means each listener fires at most once.
            listeners.remove(request);
            return true;
        }
        return false;
    }

    public static interface ResultActivityListener {
        void onActivityResult(int request, int result, Intent intent);
    }

}
