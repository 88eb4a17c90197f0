/*
 * Shows the feed tab: a header of dynamic topic cards above a paged grid of dramas from the drama
 * list endpoint. getHeaderView inflates and caches the header and its
 * FeedIndexDynamicCardWrapImpl. initFragment loads that card layout once and listens to it, so the
 * page leaves its loading or error state as soon as header data arrives. onRefresh reloads the
 * header's children and the cards, and onRequestFailed keeps the content visible when the header
 * has data.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFeed extends PagerListFragment {
    private ViewGroup mHeadView;
    private GridLayoutManager mLayoutManager;
    private FeedIndexDynamicCardWrapImpl mTopicsLayout;
    /**
     * Set after the first initFragment, so later calls do not load the header again.
     */
    private boolean mHasLoaded = false;

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        // Inflated once and reused, so the same header and mTopicsLayout survive repeated calls.
        if (mHeadView == null) {
            mHeadView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_feed_header, null);
            mTopicsLayout = mHeadView.findViewById(R.id.layout_cards);
        }
        return mHeadView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Created once so that every caller gets the same layout manager; the column count comes
        // from the device helper.
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), com.galvivo.utils.DeviceCompatHelper.getInstance().getDeviceCategory());
        }
        return mLayoutManager;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Does not call the parent, so the feed request carries no parameters from it.
        return new HashMap();
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void initFragment() {
        // Relies on getHeaderView having already created mHeadView.
        if (mHasLoaded) return;
        mTopicsLayout = (FeedIndexDynamicCardWrapImpl) mHeadView.findViewById(R.id.layout_cards);
        mTopicsLayout.loadData();
        // Header data alone is enough to show the page, even while the drama list is still loading
        // or after it has failed.
        mTopicsLayout.setOnDynamicDataLoadListener(drama -> {
            if (mViewHolder != null && mViewHolder.stateLayout.getState() != AbsStatefulLayout.State.CONTENT) {
                mViewHolder.stateLayout.showContent();
            }
        });
        mHasLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root view from its parent (if the fragment manager has not already).
        // Android refuses to add a view that still has a parent to another one.
        if (mView != null && mView.getParent() != null) ((ViewGroup)mView.getParent()).removeView(mView);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mHeadView != null) {
            // Only direct children of the header are checked. Each one that implements
            // IRefreshInterface refreshes itself before the topic cards reload.
            for (int i = 0; i < mHeadView.getChildCount(); i++) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface)mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }
        mTopicsLayout.loadData();
    }

    @Override
    public void onRequestFailed(int reqType, Throwable throwable) {
        // Only a first load or a refresh is handled. If the header already has data, the content stays
        // visible. Otherwise an error view offers a retry of page 1.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            if (mTopicsLayout.hasData()) mViewHolder.stateLayout.showContent();
            else mViewHolder.stateLayout.showError(v -> {
                mViewHolder.stateLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> cardItemDatas = new ArrayList<>();
        RespDrama drama = com.galvivo.utils.utils.GsonHelper.getInstance().fromJson(response, RespDrama.class);
        if (drama == null || drama.getData() == null || drama.getData().getList() == null) {
            return cardItemDatas;
        }
        for (int i = 0; i < drama.getData().getList().size(); i++) {
            // The card type is the same for every item: 800 in the horizontal layout, 6 otherwise.
            int type = GCDefaultConst.isHorizontalLayout() ? 800 : 6;
            cardItemDatas.add(new CardItemData(type, drama.getData().getList().get(i)));
        }
        return cardItemDatas;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }
}
