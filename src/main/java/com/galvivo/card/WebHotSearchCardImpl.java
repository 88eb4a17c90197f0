/*
 * Displays one hot-search keyword and dispatches event 0 with that keyword when the card is
 * tapped. bindData stores the keyword, so a click reports the value bound most recently.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

public class WebHotSearchCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private String keyword;

    public WebHotSearchCardImpl(Context context) {
        super(context);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WebHotSearchCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_hot_search_cardimpl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        this.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // The card's data must be a String; any other type throws ClassCastException here.
        keyword = (String)data.getData();
        viewHolder.contentView.setText((String)data.getData());
    }

    @Override
    public void onClick(View v) {
        // Sends the stored keyword, which is null if the card is tapped before any bind.
        dispatchEvent(0, keyword);
    }

    static class ViewHolder {
        TextView contentView;
        ViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
