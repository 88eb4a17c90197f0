/*
 * Hides and shows a FrameLayout by sliding it vertically through DrawerAnimation, which moves
 * getBaseView and sets currentState when the slide ends. open makes the view visible and, once it
 * is laid out, slides it up from one height below its place. close slides it down by its height
 * into the default state and then hides it. Subclasses can replace getBaseView and the sideways
 * hooks.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that slides up from its bottom edge to open (UP) and back down to close (DOWN, its
 * resting state, where it is gone). Subclasses may slide sideways with LEFT and RIGHT.
 */
public class DrawerView extends FrameLayout {

    public enum STATE {
        UP, DOWN, LEFT, RIGHT
    }

    protected STATE currentState = STATE.DOWN;
    /**
     * Package-private so that DrawerAnimation can compare its target with it to choose between
     * onClosed and onOpened.
     */
    STATE defState = STATE.DOWN;
    protected int duration = 300;
    /**
     * One dp in pixels.
     */
    protected int dp;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounded to whole pixels, so a density of 2.75 gives 3.
        dp = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A drawer inflated from XML in its closed state starts out gone.
        if (currentState == STATE.DOWN) {
            setVisibility(GONE);
        }
    }

    public STATE getState() {
        return currentState;
    }

    public void setState(STATE state) {
        currentState = state;
    }

    /**
     * The resting (closed) state.
     */
    public void setStateDef(STATE state) {
        defState = state;
    }

    public void setAnimTime(int millis) {
        duration = millis;
    }

    protected View getBaseView() {
        return this;
    }

    /**
     * Clearing the translation makes getY equal the layout position before an animation reads it
     * as its start.
     */
    protected void resetPosition() {
        getBaseView().setTranslationX(0);
        getBaseView().setTranslationY(0);
    }

    /**
     * Does nothing in this class; a subclass may override it.
     */
    public void animateToLeft(DrawerListener listener) {
    }

    public void animateToRight(DrawerListener listener) {
    }

    public void open(DrawerListener listener) {
        setVisibility(VISIBLE);
        // the height is known only once laid out
        post(() -> {
            resetPosition();
            // The slide starts one full height below the layout position and ends on it: with a
            // top of 500 and a height of 300, the view moves from y 800 to y 500 and ends in state
            // UP.
            DrawerAnimation animation = new DrawerAnimation(this, (int) getY() + getHeight(), (int) getY(), true, STATE.UP);
            animation.setDuration(duration);
            animation.setDrawerListener(listener);
            animation.play();
        });
    }

    public void close(final DrawerListener listener) {
        // A drawer that is not visible counts as closed, so its state is set and the listener is
        // told at once, with no animation.
        if (getVisibility() != VISIBLE) {
            currentState = defState;
            if (listener != null) listener.onClosed(this);
            return;
        }
        resetPosition();
        DrawerAnimation animation = new DrawerAnimation(this, (int) getY(), (int) getY() + getHeight(), true, defState);
        animation.setDuration(duration);
        // Only onClosed is overridden, and DrawerAnimation calls it because the target is
        // defState. It puts the view back at its layout position and hides it before telling the
        // caller, and it runs even when the caller passed no listener.
        animation.setDrawerListener(new DrawerListener() {
            @Override
            public void onClosed(View view) {
                resetPosition();
                setVisibility(GONE);
                if (listener != null) listener.onClosed(view);
            }
        });
        animation.play();
    }

    public void openDrawer(DrawerListener listener) {
        open(listener);
    }

    public void closeDrawer(DrawerListener listener) {
        close(listener);
    }

    /**
     * Fits the panel again after its parent changed size.
     */
    public void adjustHeight() {
        requestLayout();
    }
}
