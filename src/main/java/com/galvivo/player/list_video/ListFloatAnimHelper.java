package com.galvivo.player.list_video;

import android.app.Activity;
import android.view.View;

/**
 * Moves the list player between its row and a host screen with an animation: the enter animation
 * grows the host container from the row's place (captured before the move), the back animation
 * fades the player in at its row. With an animation turned off the listener is called at once.
 */
public class ListFloatAnimHelper {

    private static final long DURATION = 250;

    public interface OnTransformStateListener {
        void onTransformEnd();
    }

    private final Activity activity;
    private boolean backAnimEnabled = true;
    private boolean enterAnimEnabled = true;
    private final int[] startLocation = new int[2];
    private int startWidth;
    private int startHeight;

    public ListFloatAnimHelper(Activity activity) {
        this.activity = activity;
    }

    public void setBackAnimEnabled(boolean enabled) {
        backAnimEnabled = enabled;
    }

    public void setEnterAnimEnabled(boolean enabled) {
        enterAnimEnabled = enabled;
    }

    public void animateBack(View view, OnTransformStateListener listener) {
        if (!backAnimEnabled || activity.isFinishing()) {
            listener.onTransformEnd();
            return;
        }
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).withEndAction(listener::onTransformEnd).start();
    }

    public void captureStartBounds(View view) {
        view.getLocationInWindow(startLocation);
        startWidth = view.getWidth();
        startHeight = view.getHeight();
    }

    /**
     * Puts the target over the captured place, ready for animateEnter.
     */
    public void applyStartBounds(View target) {
        if (!enterAnimEnabled || startWidth == 0 || target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX(startWidth / (float) target.getWidth());
        target.setScaleY(startHeight / (float) target.getHeight());
        target.setTranslationX(startLocation[0] - location[0]);
        target.setTranslationY(startLocation[1] - location[1]);
    }

    public void animateEnter(View target, OnTransformStateListener listener) {
        if (!enterAnimEnabled || activity.isFinishing()) {
            listener.onTransformEnd();
            return;
        }
        target.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
                .setDuration(DURATION).withEndAction(listener::onTransformEnd).start();
    }
}
