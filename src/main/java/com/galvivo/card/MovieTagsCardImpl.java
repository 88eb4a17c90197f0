/*
 * Turns a drama's comma-separated tag string into clickable tag views inside a FlowLayout, and
 * tapping one opens search with that tag. The whole card hides itself when there is no tag text or
 * the split yields nothing. Each bind rebuilds the tag views from scratch.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.DramaBean;
import com.galvivo.views.widgets.FlowLayout;

/**
 * 影片标签样式
 */
public class MovieTagsCardImpl extends AbsCardItemView {

    private DramaBean drama;

    private FlowLayout tagsLayout;

    public MovieTagsCardImpl(Context context) {
        super(context);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        tagsLayout = view.findViewById(R.id.flow_view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.movie_tags_card_impl;
    }


    @Override
    public void bindData(CardItemData data) {
        this.drama = (DramaBean) data.getData();

        // Null or empty tag text hides the card and returns early, so any old tag views stay in
        // the layout but out of sight.
        if (TextUtils.isEmpty(drama.getTag())) {
            this.setVisibility(GONE);
            return;
        }

        // "a,b,c" yields three views. split drops trailing empty strings, so "," yields a
        // zero-length array and hits the GONE branch. "a,,b" keeps an empty middle tag, and spaces
        // are not trimmed.
        String[] tagGenres = drama.getTag().split(",");
        if (tagGenres == null || tagGenres.length == 0) {
            this.setVisibility(GONE);
        } else {
            // VISIBLE is needed because an earlier bind of this card may have hidden it.
            this.setVisibility(VISIBLE);
            // Old tag views are removed first so that rebinding does not pile up duplicates.
            tagsLayout.removeAllViews();
            for (int i = 0; i < tagGenres.length; i++) {
                ItemViewHolder curItem = new ItemViewHolder();
                curItem.bindTag(tagGenres[i]);
                tagsLayout.addView(curItem.itemView);
            }
        }

    }

    /**
     * An inner class so that it can use the card's getContext for inflation and for starting
     * search.
     */
    public class ItemViewHolder implements View.OnClickListener {
        private String tag;
        private View itemView;
        private TextView nameView;

        public ItemViewHolder() {
            // With a null parent, the item root's layout attributes are not turned into layout
            // params. The FlowLayout supplies its own params on addView.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_tags_card_item, null);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ActivitySearch.start(getContext(), tag);
        }

        public void bindTag(String tag) {
            this.tag = tag;
            nameView.setText(tag);
        }
    }
}
