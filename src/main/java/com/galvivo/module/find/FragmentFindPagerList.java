/*
 * A drama list page whose card type and grid span both follow the list type held in its PagerTag.
 * getListType reads that number, getCardType maps it to a card type, and parseData wraps each
 * listed item in a card of that type. Unlike the other find pages, it keeps the base start-up
 * request behaviour and sends the base request parameters unchanged.
 */
package com.galvivo.module.find;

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
import java.util.Map;

public class FragmentFindPagerList extends PagerListFragment {


    private GridLayoutManager mLayoutManager;
    private int mListType;

    public FragmentFindPagerList() {
    }

    /**
     * List types 1, 2 and 3 give card type 43; 0 and any other value give 800. For example, a tag
     * holding 2 yields 43, and a missing tag reads as 0 and yields 800.
     */
    private int getCardType() {
        int cardType;
        switch (getListType()) {
            case 1:
            case 2:
            case 3:
                cardType = 43;
                break;
            case 0:
            default:
                cardType = 800;
                break;
        }
        return cardType;
    }

    /**
     * Reads and caches the Integer in the PagerTag; no tag gives 0.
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
    public RecyclerView.LayoutManager getLayoutManager() {
        // Span count comes from getTypeForMode with the list type, for example mode 2 for a tag
        // holding 2.
        mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(getListType()));
        return mLayoutManager;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        return params;
    }

    @Override
    public void initFragment() {
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onRequestFailed(int reqType, Throwable err) {
        // Only a first load or a refresh sets a retry. Retry shows loading and requests page 1.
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
            // The card type is worked out once, before the loop. Unlike the other find pages,
            // items get no extra, and a null result, data or list returns an empty list.
            int cardType = getCardType();
            for (int i = 0; i < results.getData().getList().size(); i++) {
                cards.add(new CardItemData(cardType, results.getData().getList().get(i)));
            }
        }
        return cards;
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
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

}
