/*
 * Shows a stack of sliding link rows in a scrolling column, newest on top. showMessage either
 * re-reveals the row already bound to a URL or inserts a new collapsed row at index 0. In both
 * cases the row is revealed for two seconds and every other row is collapsed.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.views.widgets.drawer.DrawerView;

public class PopLayout extends BaseLayout {
    private LinearLayout wrapper;
    private ScrollView scrollView;

    public PopLayout(Context context) {
        super(context);
    }

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_layout;
    }

    @Override
    protected void initView(View parent) {
        wrapper = (LinearLayout) findViewById(R.id.layout_wrapper);
        scrollView = (ScrollView) findViewById(R.id.layout_scroll);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void showMessage(UrlModel urlModel, String playUrl) {
        // A URL already shown is not added twice; its row is revealed again instead.
        PopView existPopView = findPopView(playUrl);
        if (existPopView != null) {
            existPopView.scheduleHide(2000);
            hideOthers(existPopView);
            return;
        }

        // Rows start in the collapsed RIGHT state and are bound before insertion, so findPopView
        // can read their URL.
        PopView popView = new PopView(getContext(), this);
        popView.setState(DrawerView.STATE.RIGHT);
        popView.setStateDef(DrawerView.STATE.RIGHT);
        popView.bind(urlModel, playUrl);
        int width = (int) getResources().getDimension(R.dimen.pop_item_width);
        wrapper.addView(popView, 0, new ViewGroup.LayoutParams(width, DP * 46));
        // Deferred until after layout. Scrolling to the new top row and the reveal animation both
        // need the row laid out first, because the animation uses the row's measured width and
        // position.
        wrapper.post(new Runnable() {
            @Override
            public void run() {
                resetScroll();
                popView.scheduleHide(2000);
                hideOthers(popView);
            }
        });
    }

    /**
     * Returns the first row whose URL equals playUrl, or null.
     */
    private PopView findPopView(String playUrl) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View view = wrapper.getChildAt(i);
            if (view instanceof PopView) {
                PopView currentView = (PopView) view;
                if (currentView.getUrl().equals(playUrl)) {
                    return currentView;
                }
            }
        }
        return null;
    }

    private void resetScroll() {
        scrollView.scrollTo(0, 0);
    }

    public void hideOthers(PopView currentPopView) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View view = wrapper.getChildAt(i);
            if (view instanceof PopView && view != currentPopView) {
                PopView itemView = (PopView) view;
                itemView.collapse();
            }
        }
    }

    public void clearItems() {
        wrapper.removeAllViews();
    }

    /**
     * Reveals the row for playUrl. It scrolls to that row only when the row's top lies below the
     * scroll view's visible height; rows already in view leave the scroll unchanged. Empty input
     * does nothing.
     */
    public void scrollToUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View view = wrapper.getChildAt(i);
            if (view instanceof PopView) {
                PopView currentView = (PopView) view;
                if (currentView.getUrl().equals(playUrl)) {
                    currentView.scheduleHide(2000);
                    if (view.getTop() > scrollView.getMeasuredHeight()) {
                        scrollView.scrollTo(0, view.getTop());
                    }
                    return;
                }
            }
        }


    }
}
