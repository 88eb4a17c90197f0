/*
 * Shows one card list as a whole screen, built on the base_list_fragment layout. doOnCreate finds
 * the recycler, refresh and state views, hands them with this screen as the IBaseListInterface to
 * a BaseListHelper, then runs the screen's doInitialize. The helper's pending request is dropped
 * in onDestroy.
 */
package com.galvivo.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * A screen that is one card list: the layout holds recycler_view, layout_refresh and
 * layout_state, and BaseListHelper loads it.
 */
public abstract class BaseListFragmentActivity extends BaseFragmentActivity implements IBaseListInterface {

    protected BaseListHelper mListHelper;
    protected ViewHolder mViewHolder;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The lookups need the layout from getLayoutId to be in place already, or all three views
        // come back null.
        mViewHolder = new ViewHolder(this);
        mListHelper = new BaseListHelper(this, mViewHolder.recyclerView, mViewHolder.refreshLayout, mViewHolder.stateLayout);
        // initialize may already start the first request, so the screen's doInitialize runs after
        // the list is wired up.
        mListHelper.initialize();
        doInitialize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before doOnCreate built the helper.
        if (mListHelper != null) {
            mListHelper.onDestroy();
        }
        super.onDestroy();
    }

    public static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout stateLayout;

        ViewHolder(Activity activity) {
            recyclerView = activity.findViewById(R.id.recycler_view);
            refreshLayout = activity.findViewById(R.id.layout_refresh);
            stateLayout = activity.findViewById(R.id.layout_state);
        }
    }
}
