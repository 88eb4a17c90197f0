/*
 * Shows the empty-results view for a search tab. Its button posts a SearchSwitchEvent, which the
 * host handles by moving to the web-search tab if one exists.
 */
package com.galvivo.module.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.SearchSwitchEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchEmptyLayout extends BaseLayout implements View.OnClickListener {

    private ViewHolder viewHolder;

    public SearchEmptyLayout(Context context) {
        super(context);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_empty_layout_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // Registers this layout as the button's click listener, so presses arrive in onClick.
        viewHolder.searchButton.setOnClickListener(this);
    }

    public void setKeyword(String keyWord) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // The event goes out through the default EventBus. FragmentSearchHost receives it in
            // onSearchSwitchEvent.
            EventBus.getDefault().post(new SearchSwitchEvent());
        }
    }

    static class ViewHolder {
        Button searchButton;

        ViewHolder(View view) {
            TextView emptyText = view.findViewById(R.id.tv_empty_msg);
            searchButton = view.findViewById(R.id.btn_search);
        }
    }
}
