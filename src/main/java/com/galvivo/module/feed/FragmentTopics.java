/*
 * Shows a grid of topic cards taken from the HomePageData attached to the fragment's tag, not from
 * a server. Requests, paging and refresh are off. initFragment gives the list helper a null
 * response, and parseData ignores it and builds one card of type 42 per topic. The state layout's
 * background follows the page data's main color, applied on init and each time the fragment
 * becomes visible.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.module.home.HomePageData;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTopics extends PagerListFragment {
    private LinearLayoutManager mLayoutManager;

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    private void updateBackgroundColor() {
        if (mPagerTag != null && mPagerTag.obj != null) {
            // The tag's obj has to hold HomePageData, or the cast throws.
            HomePageData data = (HomePageData) mPagerTag.obj;
            getCurrentView().findViewById(R.id.layout_state).setBackgroundColor(data.mainColor);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topics;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            // Holds a GridLayoutManager, a subclass of the declared type, created once and reused.
            mLayoutManager = new GridLayoutManager(getContext(), com.galvivo.utils.DeviceCompatHelper.getInstance().getRenderType());
        }
        return mLayoutManager;
    }

    @Override
    public View getHeaderView() {
        // A new search bar view is inflated on every call.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_top_search_bar_with_ad, null);
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public void initFragment() {
        // Clears the header's padding, then fills the list from the tag data and applies the
        // color.
        mViewHolder.headerLayout.setPadding(0, 0, 0, 0);
        mListHelper.onRequestSuccess(null, true);
        updateBackgroundColor();
    }

    @Override
    public List<CardItemData> parseData(String response) {
        if (getFragmentTag() == null || getFragmentTag().obj == null)
            return new ArrayList<>();
        // The tag's data is expected to be ConfigIndexTopics, and an empty topic list yields an
        // empty page.
        ConfigIndexTopics topics = (ConfigIndexTopics) ((HomePageData) getFragmentTag().obj).data;
        List<CardItemData> cardItemDatas = new ArrayList<>();
        if (topics == null || topics.getTopicList().size() == 0) {
            return cardItemDatas;
        }
        for (int i = 0; i < topics.getTopicList().size(); i++) {
            cardItemDatas.add(new CardItemData(42, topics.getTopicList().get(i)));
        }
        return cardItemDatas;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) updateBackgroundColor();
    }

    @Override
    public void onRequestFailed(int reqType, Throwable throwable) {
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            // Only first-load and refresh failures show the error view. Its retry shows loading
            // and asks the list helper for page 1.
            mViewHolder.stateLayout.showError(v -> {
                mViewHolder.stateLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }
}
