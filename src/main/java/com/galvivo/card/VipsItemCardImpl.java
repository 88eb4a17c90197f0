/*
 * Shows one purchasable product (name, description and price) and marks it visually when selected.
 * bindData stores the RespProduct so callers can read it back through getProductModel. setSelected
 * mirrors the view's selection onto the content layout and shows the tips text only while the view
 * is selected.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespProduct;
import com.galvivo.utils.BirdFormatUtils;

public class VipsItemCardImpl extends AbsCardItemView {

    private RespProduct productModel;

    private ViewHolder viewHolder;

    public VipsItemCardImpl(Context context) {
        super(context);
    }

    public VipsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_item_card_impl;
    }

    @Override
    protected void initView(View  itemView){
        viewHolder = new ViewHolder(itemView);
    }

    /**
     * Calls super first so that isSelected() below returns the new state; the content layout's
     * selected flag and the tips visibility then follow that state.
     */
    @Override
    public void setSelected(boolean isSelected){
        super.setSelected(isSelected);
        viewHolder.contentLayout.setSelected(isSelected());
        viewHolder.tipsText.setVisibility(isSelected() ? VISIBLE : GONE);
    }

    @Override
    public void bindData(CardItemData itemData){
        // A null payload leaves the text fields and the previous productModel unchanged.
        if (itemData.getData() != null){
            productModel = (RespProduct) itemData.data;
            viewHolder.infoText.setText(productModel.getDescription());
            viewHolder.nameText.setText(productModel.getName());
            // The price text is the formatted price followed by a fixed currency suffix.
            viewHolder.priceText.setText(
                    BirdFormatUtils.formatPrice(productModel.getPrice()) + "元");
        }
    }

    /**
     * Returns null until a bind with a non-null payload; after that it returns the last product
     * bound.
     */
    public RespProduct getProductModel(){
        return productModel;
    }

    static class ViewHolder {
        TextView nameText;
        TextView infoText;
        TextView priceText;
        TextView tipsText;
        RelativeLayout contentLayout;

        ViewHolder(View view){
            nameText = view.findViewById(R.id.tv_name);
            infoText = view.findViewById(R.id.tv_info);
            priceText = view.findViewById(R.id.tv_price);

            tipsText = view.findViewById(R.id.tv_tips);
            contentLayout = view.findViewById(R.id.layout_content);
        }
    }
}
