package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Carousel pager: turns to the next page every interval while attached and not touched, loops
 * when infinite, and with scale on shows its neighbours shrunk at the sides.
 */
public class InfiniteCarouseView extends ViewPager {
    private static final float MIN_SCALE = 0.88f;
    private InfiniteCarouseAdapter mAdapter;
    private boolean mInfinite;
    private int mInterval;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mAdapter == null || mAdapter.getCount() < 2) return;
            int next = getCurrentItem() + 1;
            setCurrentItem(next < mAdapter.getCount() ? next : 0, true);
            postDelayed(this, mInterval);
        }
    };

    public InfiniteCarouseView(@NonNull Context context) {
        super(context);
    }

    public InfiniteCarouseView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScale(boolean enable) {
        if (!enable) {
            setPageTransformer(false, null);
            return;
        }
        int side = (int) (getResources().getDisplayMetrics().widthPixels * 0.08f);
        setClipToPadding(false);
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // position is measured from the padded start, so the centred page is at 0
                float offset = position - getPaddingLeft() / (float) Math.max(1, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(offset) * (1 - MIN_SCALE));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void enableInfinite(boolean infinite) {
        mInfinite = infinite;
    }

    public void setCarouseAdapter(InfiniteCarouseAdapter adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    /**
     * Replaces the pages and turns them every interval milliseconds (none when interval is 0).
     */
    public void setDataSets(List<Object> dataSets, int interval) {
        mInterval = interval;
        mAdapter.setDataSets(dataSets, mInfinite);
        int size = mAdapter.getRealCount();
        // start mid-way through the rounds, on the first entry, so both directions can be swiped
        int start = mAdapter.getCount() > size ? size * (InfiniteCarouseAdapter.ROUNDS / 2) : 0;
        setCurrentItem(start, false);
        startTurning();
    }

    private void startTurning() {
        removeCallbacks(mTurnPage);
        if (mInterval > 0 && mAdapter != null && mAdapter.getRealCount() > 1) {
            postDelayed(mTurnPage, mInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }
}
