/*
 * Shows one tab of search results as a grid of cards, loaded from the drama list endpoint. The
 * keyword comes from startSearch, and the tab's id comes from its pager tag. With no keyword, no
 * request URL is returned. When the first result tab finishes with no results, it posts a
 * SearchSwitchEvent so the host can move to a web-search tab.
 */
package com.galvivo.module.search;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.event.SearchSwitchEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FragmentSearchPager extends PagerListFragment {

    private String mKeyword = "";
    private Gson mGson = GsonWrapper.getGson();
    private SearchEmptyLayout mSearchEmptyLayout;
    private StatefulLayout mLayoutState;

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_pager;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The number of grid columns is taken from DeviceCompatHelper's getDecodeType value.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getDecodeType());
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // The tag object is unboxed as an int, so every tab built by the host must carry an
        // Integer. The -1 tab sends no typeId1, so its search is not limited to one category.
        if ((int) mPagerTag.obj != -1) {
            map.put("typeId1", "" + mPagerTag.obj);
        }
        map.put("searchKeys", mKeyword);
        return map;
    }

    @Override
    public String getRequestUrl() {
        // Returning null here stops the list from loading before a keyword has been set, for
        // example when the tab is first created.
        if (mPagerTag == null || TextUtils.isEmpty(mKeyword)) {
            return null;
        }
        return "api/v3/drama/list?brief=true";
    }

    @Override
    public void initFragment() {
        mGson = GsonWrapper.getGson();
        mSearchEmptyLayout = getCurrentView().findViewById(R.id.search_empty_layout);
        mLayoutState = (StatefulLayout) getCurrentView().findViewById(R.id.layout_state);
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Only the tab with the host's first-tab title posts the switch, and only when the data
        // set is empty after loading.
        if (mListHelper.getData().isEmpty() && mPagerTag.name.equals("\u7cbe\u9009")) {
            EventBus.getDefault().post(new SearchSwitchEvent());
        }
    }

    @Override
    public void onRequestFailed(int reqType, Throwable throwable) {
        // Only a first load or a refresh shows the error view. Its retry reloads page 1.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            mViewHolder.statefulLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolder.statefulLayout.showLoading();
                    mListHelper.requestData(1, true);
                }
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> cardItemDataList = new ArrayList<>();
        RespDrama respDrama = mGson.fromJson(json, RespDrama.class);

        // A response that is null, or that has no data or no list, gives an empty list rather than
        // an exception.
        if (respDrama == null || respDrama.getData() == null || respDrama.getData().getList() == null) {
            return cardItemDataList;
        }

        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
            // Each item is tagged with the current keyword. Items of type 0 are wrapped as card
            // type 10 and all other items as card type 9, so the card factory picks a layout for
            // each.
            if (((DramaBean) respDrama.getData().getList().get(i)).getType() == 0) {
                ((DramaBean) respDrama.getData().getList().get(i)).setKeyword(mKeyword);
                cardItemDataList.add(new CardItemData(10, respDrama.getData().getList().get(i)));
            } else {
                ((DramaBean) respDrama.getData().getList().get(i)).setKeyword(mKeyword);
                cardItemDataList.add(new CardItemData(9, respDrama.getData().getList().get(i)));
            }
        }
        return cardItemDataList;
    }

    /**
     * Any earlier results are replaced: the tab shows the loading state and reloads from page 1.
     * The null checks let the keyword be stored even before the views or list helper exist.
     */
    public void startSearch(String keyword) {
        if (mLayoutState != null) {
            mLayoutState.showLoading();
        }
        this.mKeyword = keyword;
        if (mSearchEmptyLayout != null) {
            mSearchEmptyLayout.setKeyword(this.mKeyword);
        }
        if (mListHelper != null) {
            mListHelper.requestData(1, true);
        }
    }
}
