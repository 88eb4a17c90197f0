/*
 * Shows one saved search as a card whose title line comes from getVariety and whose second line
 * comes from getLink. bindData stores the WebSearchHistory, and tapping the card dispatches event
 * 0 with it, so the receiver gets the whole record rather than just its text.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebSearchHistory;

public class WebSearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private WebSearchHistory history;

    public WebSearchHistoryCardImpl(Context context) {
        super(context);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_search_history_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // The whole card is the click target; no child view has its own listener.
        this.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // Data must be a WebSearchHistory; the reference is kept for onClick, so rebinding a
        // recycled card changes what a later tap reports.
        history = (WebSearchHistory)data.getData();
        viewHolder.nameView.setText(history.getVariety());
        viewHolder.extView.setText(history.getLink());
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(0, history);
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView, extView;
        LinearLayout layoutContent;
        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            extView = (TextView) view.findViewById(R.id.tv_ext);
            layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        }
    }
}
