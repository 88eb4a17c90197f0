/*
 * Shows one category's dramas on the home pager, building on the filter screen. Requests go to the
 * drama list endpoint with common headers added and, for a category page (HomePageData type 1), a
 * typeId1 parameter set to the category id. onViewCreated parses that id from the pager tag and
 * passes it to the filter and to the search layout. It also fetches the scrolling behavior that
 * backToTop relies on. parseData maps each drama to a card of type 800 using the Gson instance set
 * in initFragment.
 */
package com.galvivo.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.module.FragmentMoviesFilter;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.SearchScrollingBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMoviePager extends FragmentMoviesFilter {

    private Gson mGson;
    private FeedSearchLayoutCardImpl mSearchLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private SearchScrollingBehavior mSearchScrollingBehavior;
    private Map<String, String> mCurrentRequestMap;

    /**
     * Needs onViewCreated to have run with a pager tag; otherwise mSearchScrollingBehavior is
     * still null. It scrolls the list to the first item and resets the search bar's scroll state.
     */
    public void backToTop() {
        mViewHolder.recyclerView.scrollToPosition(0);
        mSearchScrollingBehavior.backToTop();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> map = super.getHeaderParams();
        if (map == null) {
            map = new HashMap<>();
        }
        // Common headers are added last, so they replace any superclass header with the same key.
        map.putAll(BirdFormatUtils.getCommonHeaders());
        return map;
    }

    @Override public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_movies_pager_header, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movies_list;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Keeps the most recently built params in a field as well as returning them.
        mCurrentRequestMap = super.getRequestParams();
        if (mCurrentRequestMap == null) {
            mCurrentRequestMap = new HashMap<>();
        }
        if (mPagerTag == null) {
            return mCurrentRequestMap;
        }
        HomePageData homePageData = (HomePageData) mPagerTag.obj;
        // Only category pages add typeId1; pages of any other type send the base params unchanged.
        if (homePageData.type == 1) {
            mCurrentRequestMap.put("typeId1", homePageData.value);
        }

        return mCurrentRequestMap;
    }

    @Override
    public void initFragment() {
        mGson = GsonWrapper.getGson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the inherited params map when the fragment is destroyed.
        if (mParams != null) {
            mParams.clear();
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a pager tag, none of the views below are looked up, so backToTop would fail on
        // the null behavior.
        if (mPagerTag == null) {
            return;
        }
        mCoordinatorLayout = view.findViewById(R.id.coordinator_layout);
        mSearchLayout = view.findViewById(R.id.search_layout);
        // The behavior is read from the refresh layout's CoordinatorLayout params. The cast fails
        // if the layout attaches any other behavior type.
        mSearchScrollingBehavior = (SearchScrollingBehavior) ((CoordinatorLayout.LayoutParams) mViewHolder.refreshLayout.getLayoutParams()).getBehavior();

        HomePageData homePageData = (HomePageData) mPagerTag.obj;
        // The tag value must be a decimal int string, such as "12"; a null or non-numeric value
        // throws NumberFormatException here.
        setCateId(Integer.parseInt(homePageData.value));
        mSearchLayout.setTypeId1(Integer.parseInt(homePageData.value));
        // The inherited params are emptied after the category id has been applied.
        if (mParams != null) {
            mParams.clear();
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> result = new ArrayList<>();
        // Depends on initFragment having set mGson. A null or partial response yields an empty
        // list.
        RespDrama respDrama = mGson.fromJson(data, RespDrama.class);
        if (respDrama == null || respDrama.getData() == null || respDrama.getData().getList() == null) {
            return result;
        }
        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
            CardItemData item = new CardItemData(800, respDrama.getData().getList().get(i));
            result.add(item);
        }
        return result;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
