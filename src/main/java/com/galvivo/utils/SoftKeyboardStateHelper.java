/*
 * Detects the soft keyboard by watching the window's visible height. On each global layout pass it
 * compares the visible frame with the screen's full height for the current orientation, and tells
 * listeners opened or closed only when that state flips. The layout listener is attached when the
 * first listener is added and detached when the last is removed. When paddingEnabled is set, the
 * content view's bottom padding is set to the covered height.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.SystemProperty;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View contentView;
    private int systemBarHeight = 0;
    private int previousHeight = 0;
    private int longerSide = 0;
    private int shorterSide = 0;
    private boolean paddingEnabled = false;
    private boolean keyboardOpen = false;

    public SoftKeyboardStateHelper(Activity activity) {
        // Screen size is captured once here. The longer and shorter sides let each pass pick the
        // height for the current orientation without reading metrics again, but a later change in
        // display size is not seen.
        int wi = activity.getResources().getDisplayMetrics().widthPixels;
        int hi = activity.getResources().getDisplayMetrics().heightPixels;
        systemBarHeight = SystemProperty.getStatusBarHeight(activity);
        longerSide = Math.max(wi, hi);
        shorterSide = Math.min(wi, hi);
        // The first child of the activity's content frame; it is null if the frame has no child
        // yet, and the visible height then reads as 0.
        contentView = ((FrameLayout) (activity.findViewById(android.R.id.content))).getChildAt(0);
    }

    private int getVisibleHeight() {
        int resultHeight = 0;
        if (null != contentView) {
            Rect visibleRect = new Rect();
            contentView.getWindowVisibleDisplayFrame(visibleRect);
            // The visible frame leaves out the keyboard and system bars, so its height shrinks
            // when the keyboard opens.
            resultHeight = visibleRect.bottom - visibleRect.top;
        }
        return resultHeight;
    }

    private void notifyKeyboardOpened(int keyboardHeight) {
        Iterator<SoftKeyboardStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            SoftKeyboardStateListener listener = iterator.next();
            if (null != listener) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardClosed() {
        Iterator<SoftKeyboardStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            SoftKeyboardStateListener listener = iterator.next();
            if (null != listener) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public int computeBottomPadding() {
        boolean landscape = CommonTools.isLandscape(contentView.getContext());

        int maxHeight = (landscape) ? shorterSide : longerSide;
        int visibleHeight = getVisibleHeight();

        // Adds the status bar height back because the visible frame leaves it out. In portrait
        // with a 1920 long side, a visible height of 1080 and a 70 px status bar give 1920 - 1080
        // + 70 = 910.
        return maxHeight - visibleHeight + systemBarHeight;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = getVisibleHeight();
        if (null == contentView) {
            return;
        }
        // Skips passes where the visible height is unchanged, so padding and notifications react
        // only to real resizes.
        if (currentHeight == previousHeight) {
            return;
        }
        boolean landscape = CommonTools.isLandscape(contentView.getContext());

        int maxHeight = (landscape) ? shorterSide : longerSide;
        // In portrait with a 1920 long side, a visible height of 1080 gives 840, above 480, and
        // counts as open; a visible height of 1850 gives 70 and counts as closed.
        int keyboardHeight = maxHeight - currentHeight;
        // The keyboard counts as open once it hides more than a quarter of the screen
        if (keyboardHeight > (maxHeight / 4)) {
            // Notifies only when the state changes, so repeated layouts with the keyboard up do
            // not fire onSoftKeyboardOpened again.
            if (!keyboardOpen) {
                notifyKeyboardOpened(keyboardHeight);
                keyboardOpen = true;
            }
        } else {
            if (keyboardOpen) {
                notifyKeyboardClosed();
                keyboardOpen = false;
            }
        }
        if (paddingEnabled) {
            contentView.setPadding(0, 0, 0, computeBottomPadding());
        }
        // Stored after handling so the next pass compares against this height.
        previousHeight = currentHeight;
    }

    public void addListener(SoftKeyboardStateListener listener) {
        this.listeners.add(listener);
        // Resetting the state means the next layout change that finds the keyboard up reports
        // opened again, even to listeners already told.
        keyboardOpen = false;
        if (listeners.size() == 1) {
            // Registers only for the first listener; later listeners share the same registration.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void removeListener(SoftKeyboardStateListener listener) {
        // A listener not in the list leaves everything unchanged; if it was added more than once,
        // each call removes one occurrence.
        if (!listeners.contains(listener))
            return;
        this.listeners.remove(listener);

        if (listeners.size() == 0) {
            if (null != contentView && null != contentView.getViewTreeObserver()) {
                // API 16 renamed the removal method; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

}
