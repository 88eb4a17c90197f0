/*
 * Grid list of drama cards under a header that holds a dynamic card block, built on
 * BaseListFragment. getHeaderView inflates the header and finds the block, and doInitialize gets
 * the shared Gson and tells the block to load. Items come from the drama list request with vodLock
 * set to true and are parsed into cards tagged 800. Pull-to-refresh is disabled. onRefresh reloads
 * any refreshable child of the header and then the card block.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentVips extends BaseListFragment {

    private ViewGroup mHeadView;
    private Gson mGson;


    @Override
    public void doInitialize() {
        mGson = GsonWrapper.getGson();
        // Needs mHeadView to be set by getHeaderView first; the block is looked up again and
        // starts loading its own data.
        mTopicsLayout = mHeadView.findViewById(R.id.layout_cards);
        mTopicsLayout.loadData();
    }

    private FeedIndexDynamicCardWrapImpl mTopicsLayout;

    @Override
    public View getHeaderView() {
        mHeadView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_vips_header, null);
        mTopicsLayout = mHeadView.findViewById(R.id.layout_cards);
        return mHeadView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_vips;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid's column count comes from the device category.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getDeviceCategory());
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map params = new HashMap<>();
        // vodLock=true is the only parameter added to the list request.
        params.put("vodLock", true);
        return params;
    }

    @Override
    public void onRequestFailed(int reqType, Throwable e) {
        // A failed request shows the content state instead of an error view.
        mViewHolder.stateLayout.showContent();
    }


    @Override
    public List<CardItemData> parseData(String content) {
        // Always returns a list: it is empty when the response, its data or its list is missing.
        List<CardItemData> arrayList = new ArrayList<>();
        RespDrama response = mGson.fromJson(content, RespDrama.class);
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            for (int i = 0; i < response.getData().getList().size(); i++) {
                arrayList.add(new CardItemData(800, response.getData().getList().get(i)));
            }
        }
        return arrayList;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mHeadView != null) {
            // Only direct children of the header that implement IRefreshInterface are refreshed;
            // the card block then reloads separately.
            for (int i = 0; i < mHeadView.getChildCount(); i++) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }
        mTopicsLayout.loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equals the status bar height and bottom padding the tab bar height, so the
        // grid sits between the two bars.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }
}
