/*
 * Draws one tab title in the live pager strip, with a text view showing the tag's name. Selection
 * switches the text between bold and normal weight. Scroll progress scales the title, sets its
 * text colour through mixColors and logs the progress.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class LiveTitleView extends PagerTitleView {

    private boolean mLastItemFlag = false;

    private ViewHolder mViewHolder;

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isChecked, PagerTag parent) {
        mViewHolder.titleView.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void onScrolling(float progress) {
        super.onScrolling(progress);
        // Scale grows linearly from 1 at progress 0 to 1.6 at progress 1; at 0.5 the title is
        // drawn at 1.3 times its size.
        mViewHolder.titleView.setScaleX(1f + 0.6f * progress);
        mViewHolder.titleView.setScaleY(1f + 0.6f * progress);
        mViewHolder.titleView.setTextColor(mixColors(Color.BLACK, Color.BLACK, 1 - progress));
        // Logged only when a tag is set, since the name comes from it.
        if (getPagerTag() != null) {
            DLog.d("LiveTitleView " + getPagerTag().name + " progress=" + progress);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.titleView.setText(tag.name);
    }

    static class ViewHolder {

        TextView titleView;

        ViewHolder(View rootView) {
            titleView = rootView.findViewById(R.id.tv_title);
        }

    }
}
