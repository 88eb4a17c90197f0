/*
 * Renders one row of the invite list: who was invited, when, and the coins earned.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.BirdFormatUtils;

public class InviteItemCardImpl extends AbsCardItemView {

    private ViewHolder holder;

    public InviteItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_item_card_impl;
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        Object obj = data.getData();
        // A null entity returns early and leaves the previous row's text in place.
        if (obj == null) {
            return;
        }
        RespInviteList.ListBean item = (RespInviteList.ListBean) obj;
        // An empty or null name falls back to a fixed label instead of leaving the view blank.
        holder.nameView.setText(TextUtils.isEmpty(item.getName()) ? "绑定邀请码" : item.getName());
        holder.timeView.setText(BirdFormatUtils.formatTime(item.getTime()));
        // The reward is widened to double for formatAmount. The result gets a leading plus sign
        // and the coin unit, so a reward of 5 reads as the plus sign, the formatted amount, then
        // the unit.
        holder.rewardView.setText("+" + BirdFormatUtils.formatAmount((double) item.getReward()) + "金币");
    }

    static class ViewHolder {
        TextView nameView;

        TextView timeView;

        TextView rewardView;

        ViewHolder(View root) {
            nameView = (TextView) root.findViewById(R.id.tv_name);
            timeView = (TextView) root.findViewById(R.id.tv_time);
            rewardView = (TextView) root.findViewById(R.id.tv_reward);
        }
    }
}
