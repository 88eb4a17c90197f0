/*
 * Tab title for an invitation page: onSetPagerTag writes the tag's name and a formatted count
 * taken from element 1 of its String[] data, and onPageSelected colours both texts red when
 * selected and grey otherwise.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class InviteTitleView extends PagerTitleView {

    private InviteTitleView.ViewHolder mViewHolder;

    public InviteTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_title_view;
    }

    @Override
    protected void initView() {
        // Views are bound here, and onSetPagerTag and onPageSelected rely on this having run.
        mViewHolder = new InviteTitleView.ViewHolder(this);
    }

    @Override
    public float getMeasureWidthPercent() {
        // Returns 0.5, matching the two pages FragmentInviteHost builds.
        return 1.0f / 2;
    }

    @Override
    public void onPageSelected(Boolean select, PagerTag tag) {
        if (select) {
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.colorRed));
            mViewHolder.infoText.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            mViewHolder.infoText.setTextColor(getResources().getColor(R.color.color_ff666666));
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.color_ff666666));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.nameText.setText(tag.name);
        // Element 1 must be an integer string or parseInt throws NumberFormatException; for {"3",
        // "12"} the count 12 is formatted and a fixed suffix is appended.
        String info = StringUtils.formatCount(Integer.parseInt(((String[]) tag.obj)[1]));
        mViewHolder.infoText.setText(info + "人");
    }

    static class ViewHolder {

        TextView infoText;
        TextView nameText;

        ViewHolder(View view) {
            infoText = view.findViewById(R.id.tv_info);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}
