/*
 * Shows a paged list by handing the layout's recycler view, refresh layout and state layout to
 * BaseListHelper. doOnCreate looks up the views through ViewHolder, builds and initializes the
 * helper, then calls doInitialize for subclass setup. onDestroy releases the helper before the
 * base teardown. The IBaseListInterface methods supply the list defaults: a network request type,
 * page parameter names, empty request and header maps, refresh and load-more turned on, a vertical
 * linear layout and a page size of 12, along with empty callbacks for loading and card events.
 */
package com.galvivo.base.plugin;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.base.R;
import com.galvivo.views.StatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePluginListActivity extends BasePluginActivity implements IBaseListInterface {

    protected BaseListHelper mListHelper;
    protected ViewHolder mViewHolder;

    @Override
    protected void doOnCreate() {
        // The base onCreate has already set getLayoutId as content, so ViewHolder searches
        // base_list_fragment unless getLayoutId is overridden.
        mViewHolder = new ViewHolder(this);
        mListHelper = new BaseListHelper(this,
                mViewHolder.recyclerView,
                mViewHolder.refreshLayout,
                mViewHolder.stateLayout);
        // The helper is initialized before doInitialize, so subclass setup gets a ready helper.
        mListHelper.initialize();
        doInitialize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void onDestroy() {
        // mListHelper is still null if doOnCreate never ran.
        if (mListHelper != null) {
            mListHelper.onDestroy();
        }
        super.onDestroy();
    }

    public void notifyDataSetChanged() {
        // Uses the helper's adapter directly, so this works only after doOnCreate has built the
        // helper.
        mListHelper.mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"page", "pagesize"};
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A new empty map on each call, so a subclass overrides this method to send parameters.
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isStartRequest() {
        return true;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int getLoadMoreLastCount() {
        return -1;
    }

    @Override
    public void onLoadFinishedBefore() {

    }

    public List<CardItemData> getData() {
        // Returns null instead of throwing when called before doOnCreate has built the helper.
        if (mListHelper == null) {
            return null;
        }
        return mListHelper.getData();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onRequestFailed(int reqType, Throwable ex) {

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new vertical, non-reversed manager is created on each call.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getPageSize() {
        return 12;
    }

    @Override
    public void onCardEvent(int type, Object data, AbsCardItemView view) {

    }

    /**
     * Views are looked up by id in the given activity. An id missing from the layout leaves its
     * field null, and a view of another type makes the cast throw ClassCastException.
     */
    public static class ViewHolder {

        public RecyclerView recyclerView;

        public SwipeRefreshLayout refreshLayout;

        public StatefulLayout stateLayout;

        ViewHolder(Activity activity) {
            recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh);
            stateLayout = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }
}
