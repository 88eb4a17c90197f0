/*
 * Shows one home-tab entry as a card with an icon, name and description, and opens that tab's
 * screen in a shared fragment host when tapped. bindData stores the tab bean that onClick later
 * reads, so the card must be bound before it is clicked.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;

public class FunctionEnterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    private HomeTabs homeTab;

    public FunctionEnterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.function_enter_item_card_impl;
    }

    @Override
    public void onClick(View v) {
        // A fragment is built only to read its class and the arguments it got from value and
        // extra.
        BaseFragment fragment = TabHelper.createFragment(homeTab.getType(), homeTab.getValue(),
                homeTab.getExtra());
        // Only the fragment's class and arguments are handed to the host activity, not the
        // instance itself.
        CommonFragmentActivity.start(getContext(), fragment.getClass(), fragment.getArguments());
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        homeTab = (HomeTabs) data.getData();
        holder.nameView.setText(homeTab.getName());
        holder.desView.setText(homeTab.getDes());
        // The icon is picked from the tab type through TabHelper rather than read from the bean.
        holder.iconView.setImageResource(TabHelper.getTabIconRes(homeTab.getType()));
    }

    static class ViewHolder {
        ImageView iconView;

        TextView nameView;

        TextView desView;

        ViewHolder(View root) {
            iconView = (ImageView) root.findViewById(R.id.iv_icon);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            desView = (TextView) root.findViewById(R.id.tv_des);
        }
    }
}
