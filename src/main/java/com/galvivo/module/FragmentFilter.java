/*
 * setBaseParams, setSelectedCategory and setSelectedOrderBy must run before onViewCreated, because
 * that is where mParams is replayed into the menu. getRequestParams then merges the fixed values
 * with mParams for each page. parseData turns each drama in the reply into a grid card.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.filter.MenuSubViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of ActivityFilter: every category in the menu, the screen's fixed values (tag, actor,
 * vip ...) sent with each page, its category and order preselected.
 */
public class FragmentFilter extends FragmentMoviesFilter {

    public void setBaseParams(HashMap<String, String> baseParams) {
        mBaseParams = baseParams;
    }

    public void setSelectedCategory(String typeId) {
        // Written straight into mParams, so the first request carries it even before the menu is
        // touched.
        mParams.put("typeId", typeId);
    }

    public void setSelectedOrderBy(String orderBy) {
        mParams.put("orderBy", orderBy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment_filter;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public void initFragment() {
        getMenuBarView().setOnMenuListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preselections are replayed after setCateId, onto the menu it set up.
        setCateId(0);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            getMenuBarView().select(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The menu's choice, over the fixed values; category and order only come from the menu, which
     * starts on the preselected ones. A tag or actor is searched for as searchKeys.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (mBaseParams != null) {
            params.putAll(mBaseParams);
            // These are dropped so that only mParams decides them. For example, a fixed typeId of
            // 5 with no menu category sends no typeId at all.
            params.remove("typeId");
            params.remove("orderBy");
            if (!TextUtils.isEmpty(mBaseParams.get("searchTag"))) {
                params.put("searchKeys", mBaseParams.get("searchTag"));
            }
            // This runs after the tag check, so when both are set the actor becomes searchKeys.
            // searchTag and searchActor themselves stay in the params.
            if (!TextUtils.isEmpty(mBaseParams.get("searchActor"))) {
                params.put("searchKeys", mBaseParams.get("searchActor"));
            }
        }
        // Added last, so a menu choice overrides a fixed value with the same key.
        params.putAll(mParams);
        return params;
    }

    @Override
    public void onMenuItemSelected(Map<String, MenuSubViewHolder> subViewHolder) {
        super.onMenuItemSelected(subViewHolder);
        // Runs after super has rebuilt mParams and started the reload from page 1.
        getMenuBarView().setSelectedItems(subViewHolder);
    }

    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama drama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        // A reply that fails to parse, or lacks data or its list, gives an empty page.
        if (drama == null || drama.getData() == null || drama.getData().getList() == null) {
            return list;
        }
        for (int i = 0; i < drama.getData().getList().size(); i++) {
            list.add(new CardItemData(800, drama.getData().getList().get(i)));
        }
        return list;
    }
}
