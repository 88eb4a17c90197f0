/*
 * Shows one browsing-history entry as a card and turns taps into card events. bindData keeps the
 * WebHistory that later clicks act on; tapping the close icon deletes that entry by URL and
 * dispatches event 1, while tapping anywhere else dispatches event 0 with the entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;

public class WebHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private WebHistory history;

    public WebHistoryCardImpl(Context context) {
        super(context);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WebHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_history_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // The close icon has its own listener, so its taps do not reach the card's listener below;
        // both go to onClick, which tells them apart by view id.
        viewHolder.closeView.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        history = (WebHistory) data.getData();
        viewHolder.nameView.setText(history.getTitle());
        // Falls back to the URL when the title is null or empty, so an untitled entry shows its
        // URL on both lines.
        if (TextUtils.isEmpty(history.getTitle())) {
            viewHolder.nameView.setText(history.getUrl());
        }
        viewHolder.extView.setText(history.getUrl());
    }

    @Override
    public void onClick(View v) {
        // Relies on bindData having run; history is null before the first bind.
        if (v.getId() == R.id.iv_close) {
            // The stored history for this URL is deleted before dispatching, and event 1 carries
            // null, so its receiver has to reload the list itself.
            WebHistoryService.deleteByUrl(history.getUrl());
            dispatchEvent(1, null);
        } else {
            dispatchEvent(0, history);
        }
    }

    static class ViewHolder {
        ImageView iconView, closeView;
        TextView nameView, extView;
        LinearLayout layoutContent;
        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            extView = (TextView) view.findViewById(R.id.tv_ext);
            layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
            closeView = (ImageView) view.findViewById(R.id.iv_close);
        }
    }
}
