package com.galvivo.base;

import android.os.Bundle;

import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.ThemeUtils;

/**
 * BaseActivity that closes with a swipe to the right from the left half of the screen.
 */
public abstract class SwipeActivity extends BaseActivity implements BSwipeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the window must be translucent before it is built, so the screen below shows through
        ThemeUtils.setTranslucentTheme(this);
        super.onCreate(savedInstanceState);
        BSwipeBackHelper.onCreate(this, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        BSwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        BSwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onScrollToClose() {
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
}
