/*
 * A pager layout that only inflates R.layout.movie_comment_view; it looks up and binds nothing
 * itself, so its content comes from that layout and the PagerLayout base.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.views.view_pager.PagerLayout;

/**
 * @Description 影评 视图
 */

public class MovieCommentView extends PagerLayout {
    public MovieCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_view;
    }
}
