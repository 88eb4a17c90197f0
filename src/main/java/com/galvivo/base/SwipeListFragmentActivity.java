/*
 * Adds swipe-to-go-back to a list activity through BSwipeBackHelper, and records the soft keyboard
 * height. onCreate may apply a translucent theme before super.onCreate, then registers the
 * activity with the helper and configures its current swipe page, with this activity as the
 * listener. onPostCreate completes the helper setup, and both finish and onDestroy call
 * BSwipeBackHelper.onDestroy. The keyboard helper is created lazily by setContentView(View) and
 * detached in onDestroy. Subclasses tune the behaviour through the hooks supportTranslucentStyle,
 * enableBackTransparent, isInPlayView and forbiddenSwipeInSpecialStatus.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.SoftKeyboardStateHelper;
import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeBackPage;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.system.ThemeUtils;

public abstract class SwipeListFragmentActivity extends BaseListFragmentActivity implements
        SoftKeyboardStateHelper.SoftKeyboardStateListener, BSwipeListener {
    /**
     * Created only by setContentView(View), so it stays null when the layout is set through
     * another overload.
     */
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;

    @Override
    public void finish() {
        // The helper is released before super.finish, and onDestroy repeats this call later.
        BSwipeBackHelper.onDestroy(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view creation.
        if (supportTranslucentStyle()) {
            ThemeUtils.setTranslucentTheme(this);
        }
        super.onCreate(savedInstanceState);
        BSwipeBackHelper.onCreate(this);
        // setSwipeBackEnable returns the page, which is kept so the remaining settings can be
        // chained onto it.
        BSwipeBackPage backPage = BSwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
        if (isInPlayView()) {
            // Only play-view screens get this callback. A swipe is allowed unless
            // forbiddenSwipeInSpecialStatus vetoes the event, and shouldInterceptTouch answers
            // false for every event.
            backPage.setSwipeCallback(new BSwipeBackPage.ISwipe() {
                @Override
                public boolean canSwipe(MotionEvent event) {
                    return !forbiddenSwipeInSpecialStatus(event);
                }

                @Override
                public boolean shouldInterceptTouch(MotionEvent event) {
                    return false;
                }
            });
        }
        // scrim color is transparent or semi-transparent black (0x99000000)
        backPage.setScrimColor(enableBackTransparent() ? 0x00000000 : 0x99000000)
                .setSwipeEdgePercent(0.5f)
                .addListener(this)
                .setSwipeRelateEnable(false)
                .setSwipeRelateOffset(300);
    }

    @Override
    protected void onDestroy() {
        BSwipeBackHelper.onDestroy(this);
        // This is null when setContentView(View) was never called.
        if (mSoftKeyboardStateHelper != null)
            mSoftKeyboardStateHelper.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        BSwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onScrollToClose() {
        // The guard skips a second finish when the activity is already finishing.
        // overridePendingTransition(0, 0) removes the exit animation after the page has been
        // swiped closed.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onScroll(float percent, int px) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Each reported keyboard height is passed on to SystemProperty.
        SystemProperty.setKeyboardHeight(this, keyboardHeightInPx);
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    protected boolean supportTranslucentStyle() {
        return true;
    }

    /**
     * When true, the scrim behind the swiped page is fully transparent instead of the dark
     * default.
     */
    protected boolean enableBackTransparent() {
        return false;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (mSoftKeyboardStateHelper == null) {
            mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(this);
            mSoftKeyboardStateHelper.addListener(this);
        }
    }

    /**
     * Does nothing when the helper returns no current page for this activity.
     */
    public void setSwipeEnabled(boolean enable) {
        BSwipeBackPage backPage = BSwipeBackHelper.getCurrentPage(this);
        if (backPage != null) {
            backPage.setSwipeBackEnable(enable);
        }
    }

    /**
     * Read only once, in onCreate, so changing the answer later neither adds nor removes the swipe
     * callback.
     */
    public boolean isInPlayView() {
        return false;
    }

    /**
     * Called for each touch that the swipe callback checks, and returning true blocks the swipe.
     * It has effect only when isInPlayView returns true.
     */
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent event) {
        return false;
    }
}
