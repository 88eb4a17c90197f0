/*
 * Shows configured hot search words as chips in a flow layout and hides itself when there are
 * none. bindData ignores its argument and reads the words from GlobalConfig each time; initView
 * calls it once, so the card fills as soon as it is created. Tapping a chip posts a SearchEvent
 * with that word.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigSearchWord;
import com.galvivo.views.widgets.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private ConfigSearchWord searchWords;

    /**
     * One chip; the word given to bindName is the keyword sent when it is tapped.
     */
    public class ItemViewHolder implements View.OnClickListener {

        private View itemView;
        private TextView nameText;
        private String text;

        public ItemViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_tags_card_item, null);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SearchEvent searchEvent = new SearchEvent(0);
            searchEvent.keyword = text;
            EventBus.getDefault().post(searchEvent);
        }

        public void bindName(String text) {
            this.text = text;
            nameText.setText(text);
        }
    }

    static class ViewHolder {
        FlowLayout flowView;

        ViewHolder(View rootView) {
            flowView = rootView.findViewById(R.id.flow_view);
        }
    }

    public SearchHotWordsCardImpl(Context context) {
        super(context);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_hotwords_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        bindData(null);
    }

    /**
     * Each element of getWords() must be a list of strings; null groups are skipped. Example:
     * groups [a, b] and [c] build "a,b,c,", which splits into a, b and c because split drops the
     * trailing empty string.
     */
    @Override
    public void bindData(CardItemData cardItemData) {
        searchWords = (ConfigSearchWord) GlobalConfig.getInstance().getConfig(
                "config.search.words", ConfigSearchWord.class, null);
        if (searchWords == null || searchWords.getWords() == null) {
            setVisibility(GONE);
            return;
        }

        // flatten all word groups into one comma separated list
        StringBuilder tagBuff = new StringBuilder();
        String name;
        List<String> tags;
        for (int i = 0; i < searchWords.getWords().size(); i++) {
            tags = (List<String>) searchWords.getWords().get(i);
            if (tags == null) {
                continue;
            }
            for (int tagIdx = 0; tagIdx < tags.size(); tagIdx++) {
                name = tags.get(tagIdx);
                tagBuff.append(name);
                tagBuff.append(",");
            }
        }

        String[] nameArr = tagBuff.toString().split(",");
        // The length check on the buffer is what catches an empty word list, since splitting an
        // empty string yields one empty element rather than none.
        if (tagBuff.length() == 0 || nameArr == null || nameArr.length == 0) {
            setVisibility(GONE);
            return;
        }

        // Visibility is restored here because an earlier bind may have hidden the card, and old
        // chips are removed so a rebind does not duplicate them.
        setVisibility(VISIBLE);
        viewHolder.flowView.removeAllViews();
        for (int i = 0; i < nameArr.length; i++) {
            ItemViewHolder holder = new ItemViewHolder();
            holder.bindName(nameArr[i]);
            viewHolder.flowView.addView(holder.itemView);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
