package com.galvivo.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Small view animations: a press on click, a pulse, a spin, fading in and out.
 */
public class AnimUtils {

    private static final long SHORT = 150;

    /** Told when an animation has ended, with the animated view. */
    public abstract static class AnimListener {
        public void onAnimationEnd(View view) {
        }
    }

    public static void playClickAnim(View view) {
        playClickAnim(view, null);
    }

    /** Shrinks the view a little and back, then tells the listener. */
    public static void playClickAnim(View view, AnimListener listener) {
        scale(view, 0.9f, listener);
    }

    /** Grows the view a little and back. */
    public static void playScaleAnim(View view) {
        scale(view, 1.2f, null);
    }

    /** Spins the view once per duration; with repeat it keeps spinning until stopAnimation. */
    public static void rotate(View view, long duration, boolean repeat) {
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(duration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(repeat ? Animation.INFINITE : 0);
        view.startAnimation(rotation);
    }

    public static void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** Fades and grows the view in. */
    public static void animateShow(View view, AnimListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f));
        start(set, view, listener);
    }

    /** Fades the view out. */
    public static void animateDismiss(View view, AnimListener listener) {
        animateAlpha(view, view.getAlpha(), 0f, listener);
    }

    public static void animateAlpha(View view, float from, float to, AnimListener listener) {
        start(ObjectAnimator.ofFloat(view, "alpha", from, to), view, listener);
    }

    private static void scale(View view, float factor, AnimListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, factor, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, factor, 1f));
        start(set, view, listener);
    }

    private static void start(Animator animator, View view, AnimListener listener) {
        animator.setDuration(SHORT * 2);
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }
            });
        }
        animator.start();
    }
}
