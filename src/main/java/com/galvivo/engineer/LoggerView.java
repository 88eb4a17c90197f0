package com.galvivo.engineer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.galvivo.utils.GlobalApp;

/**
 * Engineer mode's floating panel: the cloud config, key by key (JsonRenderView), laid over the
 * bottom of an activity.
 */
public class LoggerView extends ScrollView {
    private static LoggerView instance;

    private final JsonRenderView renderView;

    private LoggerView() {
        super(GlobalApp.getContext());
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        renderView = new JsonRenderView(getContext(), null);
        addView(renderView);
    }

    public static synchronized LoggerView getInstance() {
        if (instance == null && GlobalApp.getContext() != null) {
            instance = new LoggerView();
        }
        return instance;
    }

    /**
     * Shows the panel over the given activity, or over the current one when it is null; with no
     * activity yet it shows nothing.
     */
    public void show(Activity activity) {
        Activity target = activity != null ? activity : GlobalApp.getCurrentActivity();
        if (target == null) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        renderView.updateConfig();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) target.getWindow().getDecorView()).addView(this, params);
    }
}
