/*
 * Shows every drama category in a grid, fetched once from the getCategory endpoint with a page
 * size of 100 and no load-more or refresh. parseData turns the untyped data field of the base
 * result into RespCategory objects by serialising it back to JSON and parsing that as a list. It
 * keeps only categories whose type is not 2 and whose status is not 0, each as a card of type 17.
 * The back layout finishes the activity.
 */
package com.galvivo.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityChannels extends SwipeListActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Launches this screen from the given context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityChannels.class);
        context.startActivity(intent);
    }

    @Override
    public void doInitialize() {
        // The view holder is built here so the back layout can get this activity as its click
        // listener.
        mViewHolder = new ViewHolder(this);
        mViewHolder.layoutBack.setOnClickListener(this);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channels;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count comes from the device helper's standard tier, using the base context.
        return new GridLayoutManager(getBaseContext(), DeviceCompatHelper.getInstance().getStandardTier());
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is handled here; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> list = new ArrayList<>();
        BaseResult baseResult = GsonHelper.getInstance().fromJson(data, BaseResult.class);
        if (baseResult == null || baseResult.getData() == null) {
            return list;
        }
        // getData is untyped, so a JSON round trip turns it into typed categories. Example: of
        // entries (type 2, status 1), (type 1, status 0) and (type 1, status 1), only the last
        // becomes a card.
        List<RespCategory> cateGoryList = GsonHelper.getInstance().fromJsonList(GsonHelper.getInstance().toJson(baseResult.getData()), RespCategory.class);
        for (int i = 0; i < cateGoryList.size(); i++) {
            if (cateGoryList.get(i).getType() != 2 && cateGoryList.get(i).getStatus() != 0) {
                CardItemData cardItemData = new CardItemData(17, cateGoryList.get(i));
                list.add(cardItemData);
            }
        }
        return list;
    }

    @Override
    public int getPageSize() {
        // With load-more off, this single request of up to 100 categories is the whole list.
        return 100;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/getCategory?orderBy=type_id";
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    /**
     * Holds the back layout, the only view this activity keeps a reference to.
     */
    class ViewHolder {
        LinearLayout layoutBack;
        ViewHolder(Activity v) {
            layoutBack = v.findViewById(R.id.layout_back);
            TextView tvTitle = v.findViewById(R.id.tv_title);
            RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
            SwipeRefreshLayout layoutRefresh = v.findViewById(R.id.layout_refresh);
            StatefulLayout layoutState = v.findViewById(R.id.layout_state);
        }
    }
}
