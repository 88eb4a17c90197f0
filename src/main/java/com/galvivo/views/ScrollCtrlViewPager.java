/*
 * A ViewPager whose swipe paging can be switched off. With noScroll set, both touch hooks return
 * false, so the pager neither intercepts touches from its children nor handles drags itself. Page
 * changes made in code are not affected, and the flag starts false.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollCtrlViewPager extends ViewPager {

    private boolean noScroll = false;

    public ScrollCtrlViewPager(Context context) {
        super(context);
    }

    public ScrollCtrlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 是否禁止拖动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
