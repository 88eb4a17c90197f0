/*
 * A drama grid page, first in the find host's pager, that lists type-800 cards from the drama list
 * endpoint below an inflated header. Loading waits for the first visible hint. A failed first load
 * or refresh leaves a retry that reloads page 1.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindNewstPagerList extends PagerListFragment {


    private GridLayoutManager mLayoutManager;
    private int mListType;
    /**
     * Set once the first page has been requested from setUserVisibleHint.
     */
    private boolean hadRequested = false;

    public FragmentFindNewstPagerList() {
    }

    /**
     * Returns the Integer stored in this page's PagerTag, or 0 when there is no tag; the host
     * builds this page's tag with 0.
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
        return R.layout.fragment_find_pager;
    }


    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.adv_card_view_pos_12, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Span count is the device category value, not a getTypeForMode lookup as on the other
        // find pages.
        mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getDeviceCategory());
        return mLayoutManager;
    }


    @Override
    public void initFragment() {
        // Uses the base class's stateful layout; no tabs or click handlers are bound here.
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onRequestFailed(int reqType, Throwable err) {
        // A retry is installed only for a first load or a refresh. Retry shows loading and requests page 1.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            // 显示重试按钮
            mViewHolder.statefulLayout.setOnRetryListener((view) -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> cards = new ArrayList<>();
        RespDrama results = GsonHelper.getInstance().fromJson(data, RespDrama.class);
        if (results != null && results.getData() != null && results.getData().getList() != null) {
            for (int i = 0; i < results.getData().getList().size(); i++) {
                // Each item becomes a type-800 card with the list type as its extra; a null
                // result, data or list gives an empty list.
                CardItemData item = new CardItemData(800, results.getData().getList().get(i));
                item.setExtra(getListType());
                cards.add(item);
            }
        }
        return cards;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint that arrives while a list helper exists requests page 1 once. The
        // host sets this hint on its default page after layout.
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
        // Returns false: nothing is requested at start, and the visible hint starts loading.
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }
}
