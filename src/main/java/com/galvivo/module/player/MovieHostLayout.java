/*
 * Hosts the player pages under a bar of MovieTitleView titles. The title at index 1 is the comment
 * tab, and its PagerTag.obj holds the comment count that the comment pager updates. Indicator
 * drawing goes through PagerIndexHelper, which calls onCovertFinished back to draw a short red
 * slanted stroke.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.view_pager.PagerTitleScroller;

public class MovieHostLayout extends PagerHostLayout<MovieTitleView> implements PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper mIndexHelper;
    private Paint mIndexPaint;

    public MovieHostLayout(Context context) {
        super(context);
    }

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_host_layout;
    }

    @Override
    protected void initLayout()
    {
        mIndexHelper = new PagerIndexHelper();
    }

    public void notifyCommentAddCount() {
        // Reading index 1 needs at least two titles.
        if (mTitleViews == null || mTitleViews.size() < 2) return;

        // 评论tag
        PagerTag pagerTag = mTitleViews.get(1).getPagerTag();
        // obj must already hold an Integer for the cast to unbox, e.g. 5 becomes 6. The tag is
        // then written back through setPagerTag so the title view gets the new value.
        pagerTag.obj = (int) pagerTag.obj + 1;
        mTitleViews.get(1).setPagerTag(pagerTag);
    }

    public void notifyCommentCount(int count) {
        if (mTitleViews == null || mTitleViews.size() < 2) return;

        // 评论tag
        PagerTag pagerTag = mTitleViews.get(1).getPagerTag();
        // Replaces the count outright, whereas notifyCommentAddCount only adds one.
        pagerTag.obj = count;
        mTitleViews.get(1).setPagerTag(pagerTag);
    }

    @Override
    public void onCovertFinished(Canvas canvas, int scrollX, int vPadding, int itemWidth, int itemHeight) {
        // The paint is built on the first draw only, and DP is set at the same time; the stroke is
        // 2 dp wide with round caps.
        if (mIndexPaint == null) {
            DP = DensityUtil.dpToPx(1.0F);

            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(DP * 2);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        int top_offset_DP = 7;
        int mxWidthDp = 6 * DP;
        // With DP = 3 the line runs from x = scrollX + 24, y = vPadding - 21 to x = scrollX + 42,
        // y = itemHeight - 21.
        canvas.drawLine(scrollX + 8 * DP, vPadding - top_offset_DP * DP,
                scrollX + 8 * DP + mxWidthDp, itemHeight - top_offset_DP * DP, mIndexPaint);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller fragmentScroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
        super.onIndexDraw(fragmentScroller, canvas, position, positionOffset, positionOffsetPixels);

        if (mIndexHelper != null) {
            // Each draw hands the helper the current scroller, canvas, position and offset, then
            // passes this layout as the callback that receives onCovertFinished.
            mIndexHelper.bindFragmentScroller(fragmentScroller, canvas, position, positionOffset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }
}
