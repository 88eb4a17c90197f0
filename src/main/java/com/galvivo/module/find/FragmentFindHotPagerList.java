/*
 * A drama grid whose sort order is picked by four tabs above it. A tab click stores its sort key
 * in mOrderBy, refreshes and restyles the tabs, and getRequestParams sends that key as orderBy on
 * each request. Nothing loads at start: the first visible hint requests page 1 once. Later loads
 * come from refresh, tab clicks and the retry that is set after a failed first load or refresh.
 */
package com.galvivo.module.find;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentFindHotPagerList extends PagerListFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private GridLayoutManager mLayoutManager;
    /**
     * Sort key sent as orderBy on each request; onClick replaces it.
     */
    private String mOrderBy = "vod_hits_day";
    private int mListType;
    /**
     * Guards the one-time first load in setUserVisibleHint.
     */
    private boolean hadRequested = false;

    public FragmentFindHotPagerList() {
    }

    /**
     * Reads the list type from the Integer in this page's PagerTag and caches both the tag and the
     * value; a missing tag gives 0. The host builds this page's tag with 1.
     */
    private int getListType() {
        mPagerTag = getFragmentTag();
        if(mPagerTag == null) {
            return 0;
        }
        mListType = (Integer) mPagerTag.obj;
        return mListType;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_hot_pager_list;
    }


    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.adv_card_view_pos_13, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Span count comes from getTypeForMode with a fixed mode of 1, not from the list type.
        mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(1));
        return mLayoutManager;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("orderBy", mOrderBy);
        return params;
    }

    @Override
    public void initFragment() {
        // Binds the tab strip from the inflated view; all four tabs share this fragment as their
        // click listener.
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.tabOne.setOnClickListener(this);
        mViewHolder.tabTwo.setOnClickListener(this);
        mViewHolder.tabThree.setOnClickListener(this);
        mViewHolder.tabFour.setOnClickListener(this);
        // Tab one is highlighted because mOrderBy starts as its daily key.
        setTabSelected(mViewHolder.tabOne);
        mViewHolder.stateLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to one sort key: tab 1 to day, 2 to week, 3 to month and 4 to the plain
        // vod_hits key. mOrderBy is set before onRefresh so that the new request carries it; a
        // click on any other view does nothing.
        if (v.getId() == R.id.tv_title_1) {
            mOrderBy = "vod_hits_day";
            onRefresh();
            setTabSelected((TextDrawableView) v);
        } else if (v.getId() == R.id.tv_title_2) {
            mOrderBy = "vod_hits_week";
            onRefresh();
            setTabSelected((TextDrawableView) v);
        }else if (v.getId() == R.id.tv_title_3) {
            mOrderBy = "vod_hits_month";
            onRefresh();
            setTabSelected((TextDrawableView) v);
        }
        else if (v.getId() == R.id.tv_title_4) {
            mOrderBy = "vod_hits";
            onRefresh();
            setTabSelected((TextDrawableView) v);
        }
    }


    @Override
    public void onRefresh() {
        // After the base refresh, shows the loading state and requests page 1 again, so a tab
        // change reloads the list from the start.
        super.onRefresh();
        mViewHolder.stateLayout.showLoading();
        mListHelper.requestData(1, true);
    }

    @Override
    public void onRequestFailed(int reqType, Throwable err) {
        // Only a first load or a refresh installs a retry. A next page leaves the state layout as it is.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            // 显示重试按钮
            mViewHolder.stateLayout.setOnRetryListener((view) -> {
                mViewHolder.stateLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> cards = new ArrayList<>();
        // Parses the response with Gson; a null result, data or list yields an empty list rather
        // than an error.
        RespDrama results = GsonHelper.getInstance().fromJson(data, RespDrama.class);
        if (results != null && results.getData() != null && results.getData().getList() != null) {
            for (int i = 0; i < results.getData().getList().size(); i++) {
                // Each item becomes a type-43 card tagged with the list type; getListType is read
                // again for every item.
                CardItemData item = new CardItemData(43, results.getData().getList().get(i));
                item.setExtra(getListType());
                cards.add(item);
            }
        }
        return cards;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests page 1 only the first time the page becomes visible while a list helper exists.
        // If the helper is still null, hadRequested stays false and a later visible hint tries
        // again.
        if(isVisibleToUser && mListHelper != null && !hadRequested) {
            mListHelper.requestData(1, true);
            hadRequested = true;
        }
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
        // Returns false, so the first page is left to setUserVisibleHint.
        return false;
    }

    @Override
    public String getRequestUrl() {
        // Same endpoint as the other find pages; this page differs by its orderBy parameter and
        // card type 43.
        return "api/v3/drama/list";
    }


    static class ViewHolder {
        TextDrawableView tabOne, tabTwo,tabThree,tabFour;
        LinearLayout titleLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        ViewHolder(View view) {
            tabOne = (TextDrawableView) view.findViewById(R.id.tv_title_1);
            tabTwo = (TextDrawableView) view.findViewById(R.id.tv_title_2);
            tabThree = (TextDrawableView) view.findViewById(R.id.tv_title_3);
            tabFour = (TextDrawableView) view.findViewById(R.id.tv_title_4);
            titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
            stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
        }
    }

    public void setTabSelected(TextDrawableView tab) {
        // Resets all four tabs to the plain background, grey text and size 12. It then gives the
        // passed tab red text and the red line, so tab should be one of these four.
        Drawable mDrawable = getContext().getResources().getDrawable(R.drawable.xml_red_round_line);
        Drawable mTransDrawable = getContext().getResources().getDrawable(R.drawable.xml_ffffff_round_rect_bg);
        mViewHolder.tabOne.setDrawableBottom(mTransDrawable);
        mViewHolder.tabTwo.setDrawableBottom(mTransDrawable);
        mViewHolder.tabThree.setDrawableBottom(mTransDrawable);
        mViewHolder.tabFour.setDrawableBottom(mTransDrawable);
        mViewHolder.tabOne.setTextColor(getContext().getResources().getColor(R.color.color_ff999999));
        mViewHolder.tabTwo.setTextColor((getContext().getResources().getColor(R.color.color_ff999999)));
        mViewHolder.tabThree.setTextColor((getContext().getResources().getColor(R.color.color_ff999999)));
        mViewHolder.tabFour.setTextColor((getContext().getResources().getColor(R.color.color_ff999999)));
        mViewHolder.tabOne.setTextSize(12);
        mViewHolder.tabTwo.setTextSize(12);
        mViewHolder.tabThree.setTextSize(12);
        mViewHolder.tabFour.setTextSize(12);

        tab.setTextColor((getContext().getResources().getColor(R.color.colorRed)));
        tab.setTextSize(12);
        tab.setDrawableBottom(mDrawable);
    }

}
