/*
 * Shows the invite screen's total reward in a rolling-number view; the card data's payload is the
 * amount itself rather than a bean.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.widgets.RollingNumberTextView;

public class InviteTitleCardImpl extends AbsCardItemView {

    private ViewHolder holder;

    public InviteTitleCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_title_card_impl;
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        // Only a null wrapper is guarded. The payload must be a non-null Float, since the cast
        // unboxes it, and a null value or another type throws.
        if (data == null) {
            return;
        }
        float reward = (float) data.getData();
        // The reward is set again on every bind, with true passed as the second argument each
        // time.
        holder.rewardView.setNumber(reward, true);
    }

    static class ViewHolder {
        RollingNumberTextView rewardView;

        ViewHolder(View root) {
            TextView nameView = (TextView) root.findViewById(R.id.tv_name);
            rewardView = (RollingNumberTextView) root.findViewById(R.id.tv_reward);
        }
    }
}
