package com.galvivo.base;

import android.os.Bundle;

import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeBackPage;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.ThemeUtils;

/**
 * BaseFragmentActivity that closes with a swipe to the right from the left half of the screen.
 */
public abstract class SwipeFragmentActivity extends BaseFragmentActivity implements BSwipeListener {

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

    public void setSwipeEnabled(boolean enable) {
        BSwipeBackPage backPage = BSwipeBackHelper.getCurrentPage(this);
        if (backPage != null) {
            backPage.setSwipeBackEnable(enable);
        }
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
