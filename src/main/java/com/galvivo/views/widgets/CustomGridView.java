/*
 * Measures and places the children in a grid of equal columns, filling each row from left to
 * right. Both passes split the width, less padding, into equal cell widths. onMeasure adds the
 * tallest child of each row to the height, and onLayout moves down by the same row heights in the
 * same order.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows of setRawCount() equal columns. With a grid rate set, each cell
 * is rate times as high as it is wide; otherwise cells take their own height.
 */
public class CustomGridView extends ViewGroup {
    /**
     * Four columns by default; setRawCount keeps the count at 1 or more, so the divisions by it
     * below are never by zero.
     */
    private int mColumns = 4;
    /**
     * 0 or less means no fixed height ratio.
     */
    private float mGridRate;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRawCount(int columns) {
        mColumns = Math.max(1, columns);
        requestLayout();
    }

    public void setGridRate(float rate) {
        mGridRate = rate;
        requestLayout();
    }

    /**
     * Removes every cell.
     */
    public void reset() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: 1000 px with 40 px of padding over 4 columns gives
        // 240 px cells, and 1001 px would leave 1 px unused at the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With rate 1.5 and 240 px cells, each child is forced to 360 px high; with no rate it
            // is measured without a height limit and keeps its own height.
            int childHeightSpec = mGridRate > 0
                    ? MeasureSpec.makeMeasureSpec((int) (cellWidth * mGridRate), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its last column or at the last child, so a last row that is only
            // partly filled still adds its height.
            if (i % mColumns == mColumns - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % mColumns) * cellWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Only a full row moves the top down; nothing comes after the last row.
            if (i % mColumns == mColumns - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
