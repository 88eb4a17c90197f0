package com.galvivo.cast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.galvivo.utils.GlobalApp;
import com.wilbur.clingdemo.R;

/**
 * The cast controls floating over other screens, so that the cast can be controlled while the
 * user goes on in the app. Needs the overlay permission.
 */
public class CastFloatView {

    public static final CastFloatView instance = new CastFloatView();

    private CastControllerView controllerView;

    /** Shows the controls of the video cast; false when the overlay permission is missing. */
    public boolean show(String videoUrl) {
        Context context = GlobalApp.getContext();
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        if (controllerView != null) {
            return true;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        controllerView = new CastControllerView(context);
        controllerView.setBackgroundResource(R.color.cast_float_background);
        getWindowManager().addView(controllerView, params);
        return true;
    }

    public void dismiss() {
        if (controllerView != null) {
            getWindowManager().removeView(controllerView);
            controllerView = null;
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) GlobalApp.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
