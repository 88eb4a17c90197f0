/*
 * Category tile that shows a category's name and icon. A tap opens ActivityFilter in category
 * mode, with the category id as the "typeId" parameter. bindData stores the whole item, so the
 * click handler reads the category that was bound last.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.MovieImageView;

import java.util.HashMap;

/**
 * 分类卡片
 */
public class ChannelItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    /**
     * Null until the first bind; onClick returns early in that case.
     */
    private CardItemData itemData;

    public ChannelItemCardImpl(Context context) {
        super(context);
    }

    public ChannelItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_item_card_impl;
    }

    @Override
    protected void initViewHolder(View root) {
        viewHolder = new ViewHolder(root);
        // Unlike the other cards, the listener is set on the root passed in, not on the card
        // itself.
        root.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.itemData = data;
        // Reads the public data field directly; a payload that is not a RespCategory throws
        // ClassCastException here.
        RespCategory category = (RespCategory) data.data;
        viewHolder.name.setText(category.getName());
        BirdImageLoader.load(viewHolder.thumb, category.getIcon());
    }

    @Override
    public void onClick(View v) {
        if (itemData == null) {
            return;
        }
        RespCategory category = (RespCategory) itemData.data;
        // Raw map whose values are all strings.
        HashMap params = new HashMap<>();
        // The id becomes a string by concatenation, so 12 is passed as "12".
        params.put("typeId", category.getId()+"");
        ActivityFilter.start(getContext(), ActivityFilter.TYPE_CATEGORY, params);
    }

    static class ViewHolder {
        /**
         * Icon view; BirdImageLoader loads the category icon URL into it on each bind.
         */
        MovieImageView thumb;
        TextView name;

        ViewHolder(View root) {
            thumb = root.findViewById(R.id.iv_thumb);
            name = root.findViewById(R.id.tv_name);
        }
    }
}
