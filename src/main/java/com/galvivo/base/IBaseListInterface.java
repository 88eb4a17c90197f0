package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a list screen tells BaseListHelper: where and how to request its pages, how to turn a
 * response into card items, and the callbacks around loading. The defaults make a list that
 * requests its first page from the network at once, refreshes and loads more.
 */
public interface IBaseListInterface {

    void doInitialize();

    ICardItemFactory getCardFactory();

    String getRequestUrl();

    List<CardItemData> parseData(String result);

    RecyclerView.LayoutManager getLayoutManager();

    default BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    /**
     * Query names of the page number and the page size.
     */
    default String[] getPageParamsNames() {
        return new String[]{"page", "pagesize"};
    }

    default Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    default Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    default boolean isRefreshEnable() {
        return true;
    }

    default boolean isLoadMoreEnable() {
        return true;
    }

    default boolean isStartRequest() {
        return true;
    }

    default View getHeaderView() {
        return null;
    }

    default View getFooterView() {
        return null;
    }

    default int getPageSize() {
        return 12;
    }

    /**
     * How many items from the end the last visible one may be when the next page is requested;
     * -1 for the default of one.
     */
    default int getLoadMoreLastCount() {
        return -1;
    }

    default void onRefresh() {
    }

    default void onLoadMore() {
    }

    default void onLoadFinishedBefore() {
    }

    default void onLoadFinished() {
    }

    /**
     * reqType: 0 the first load, 1 a refresh, 2 a next page.
     */
    default void onRequestFailed(int reqType, Throwable ex) {
    }

    default void onCardEvent(int type, Object data, AbsCardItemView view) {
    }
}
