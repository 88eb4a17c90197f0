/*
 * Shows a paged grid of dramas from the drama list endpoint, optionally filtered by vod ids read
 * from the "config.find.recommend" global config. Loading does not start on its own:
 * setUserVisibleHint asks the list helper for page 1 the first time the fragment becomes visible
 * after the helper exists. Every parsed drama becomes a card of type 43 tagged with the list type
 * taken from the pager tag. Load-more is on and pull-to-refresh is off. A failed first load or
 * refresh swaps in an error view whose retry reloads page 1.
 */
package com.galvivo.module.find;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigFindRecommend;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFindRecommendPagerList extends PagerListFragment {
    private ConfigFindRecommend mConfigFindRecommend;
    private GridLayoutManager mLayoutManager;
    /**
     * Set once page 1 has been requested on becoming visible. It is never cleared, so later
     * visibility changes do not repeat the request.
     */
    private boolean hadRequested = false;
    private int mListType;

    /**
     * Reads the pager tag on every call and returns 0 when there is none. Otherwise the tag's obj
     * is unboxed as an Integer, so a null obj or a non-Integer obj throws.
     */
    private int getListType() {
        mPagerTag = getFragmentTag();
        if (mPagerTag == null) {
            return 0;
        }
        mListType = (int) mPagerTag.obj;
        return mListType;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.adv_card_view_pos_14, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_pager;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count comes from the device helper for mode 1. The manager is also kept in a
        // field.
        mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(1));
        return mLayoutManager;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // The superclass may return null. A fresh map is used then so the vod id filter can still
        // be added.
        if (params == null) {
            params = new HashMap<>();
        }
        // The config is read again each time params are built, so the next request picks up a
        // changed config. When the vod id string is missing or empty, the request is sent without
        // that filter.
        mConfigFindRecommend = (ConfigFindRecommend) GlobalConfig.getInstance().getConfig("config.find.recommend", ConfigFindRecommend.class, null);
        if (mConfigFindRecommend != null && !TextUtils.isEmpty(mConfigFindRecommend.getVodIds())) {
            params.put("vodIds", mConfigFindRecommend.getVodIds());
        }
        return params;
    }

    @Override
    public void initFragment() {
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onRequestFailed(int reqType, Throwable error) {
        // Only a first load or a refresh shows the error view. Its retry reloads page 1.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            mViewHolder.statefulLayout.showError(v -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama resp = GsonHelper.getInstance().fromJson(data, RespDrama.class);
        // A response that fails to parse or lacks data or a list gives an empty page, not an
        // error.
        if (resp == null || resp.getData() == null || resp.getData().getList() == null) {
            return list;
        }
        for (int i = 0; i < resp.getData().getList().size(); i++) {
            CardItemData item = new CardItemData(43, resp.getData().getList().get(i));
            // getListType is re-evaluated for each item but yields the same value for the whole
            // page.
            item.setExtra(getListType());
            list.add(item);
        }
        return list;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isStartRequest() {
        // Automatic loading at start is off; setUserVisibleHint makes the first request instead.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If the hint arrives before mListHelper exists, the flag stays false, so a later
            // visible hint still triggers the request.
            if (mListHelper != null && !hadRequested) {
                mListHelper.requestData(1, true);
                hadRequested = true;
            }
        }
    }
}
