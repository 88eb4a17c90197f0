/*
 * A BaseFragment whose initView, which runs once per fragment, builds a ViewHolder from the kept
 * view. It then creates BaseListHelper with this fragment as its interface and calls initList. The
 * default layout manager is a vertical linear one, and onDestroy tears the helper down when it
 * exists.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

import java.util.List;

/**
 * A fragment that is one card list: the layout holds recycler_view, layout_refresh and
 * layout_state, and BaseListHelper loads, refreshes and pages it.
 */
public abstract class BaseListFragment extends BaseFragment implements IBaseListInterface {

    public BaseListHelper mListHelper;
    public ViewHolder mViewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void initView() {
        // getCurrentView is the view kept by BaseFragment, so the holder and helper are made once
        // for it.
        mViewHolder = new ViewHolder(getCurrentView());
        mListHelper = new BaseListHelper(this, mViewHolder.recyclerView, mViewHolder.refreshLayout, mViewHolder.stateLayout);
        initList();
    }

    /**
     * Sets the list up and lets the screen initialize; a pager page does this when first shown.
     */
    protected void initList() {
        // The helper is initialized before doInitialize, so the screen's setup finds it ready.
        mListHelper.initialize();
        doInitialize();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Default vertical, non-reversed list; override for another arrangement.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public List<CardItemData> getData() {
        // Null until initView has created the helper.
        return mListHelper == null ? null : mListHelper.getData();
    }

    public void notifyDataSetChanged() {
        // Needs initView to have run, since mListHelper is null before that.
        mListHelper.mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed without its view ever being set up.
        if (mListHelper != null) {
            mListHelper.onDestroy();
        }
        super.onDestroy();
    }

    public static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout stateLayout;
        /** the same view as stateLayout */
        public StatefulLayout statefulLayout;
        public View headerLayout;

        public ViewHolder(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            stateLayout = root.findViewById(R.id.layout_state);
            // Both fields point to the same view, so either name works.
            statefulLayout = stateLayout;
            // Null when the layout has no layout_header.
            headerLayout = root.findViewById(R.id.layout_header);
        }
    }
}
