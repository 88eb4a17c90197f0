/*
 * Shows a filterable list of dramas for one category, opened through start with the category id
 * and a map of base parameters. initFragment stores those base parameters before any request is
 * built. getRequestParams merges the superclass's filter-menu parameters with the base parameters.
 * It also copies a search tag or actor into searchKeys and adds the category id. parseData turns
 * the response list into cards of type 800. onViewCreated reads mViewHolder, so initFragment must
 * have created it first.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarViewN;
import com.galvivo.views.filter.MenuSubViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFilterAll extends FragmentMoviesFilter implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * The keys "baseParams" and "typeId1" must match the keys read back from the activity intent
     * in initFragment, getRequestParams and onViewCreated.
     */
    public static void start(Context context, int categoryId, HashMap<String, String> baseParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("baseParams", baseParams);
        bundle.putInt("typeId1", categoryId);
        CommonFragmentActivity.start(context, FragmentFilterAll.class, bundle);
    }


    @Override
    public Map<String, String> getRequestParams() {
        // Starts from the superclass's parameters, which hold the filter-menu choices; this may be
        // null.
        Map<String, String> params = super.getRequestParams();
        if (mBaseParams == null) {
            mBaseParams = new HashMap<>();
        }
        // When the menu supplies parameters, typeId and orderBy are dropped from the base map so
        // the copy below cannot overwrite the menu's choices; the removal is permanent for this
        // fragment's map.
        if (params != null) {
            mBaseParams.remove("typeId");
            mBaseParams.remove("orderBy");
        }

        if (params == null) {
            params = new HashMap<>();
        }
        // Base entries are put after the superclass entries, so any key present in both takes the
        // base value.
        for (String key : mBaseParams.keySet()) {
            params.put(key, mBaseParams.get(key));
        }

        // searchTag and searchActor both map to searchKeys; with both set, for example tag "a" and
        // actor "b", the actor is put last and searchKeys ends as "b".
        if (!TextUtils.isEmpty(mBaseParams.get("searchTag"))) {
            params.put("searchKeys", mBaseParams.get("searchTag"));
        }


        if (!TextUtils.isEmpty(mBaseParams.get("searchActor"))) {
            params.put("searchKeys", mBaseParams.get("searchActor"));
        }
        // The category the screen was opened with holds the results, also with 全部 chosen, as
        // on its channel page.
        int typeId1 = getActivity().getIntent().getIntExtra("typeId1", 0);
        if (typeId1 != 0) {
            params.put("typeId1", "" + typeId1);
        }
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_filter;
    }

    @Override
    public void initFragment() {
        this.mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.menuBarView.setOnMenuListener(this);
        // The extra may be absent, in which case mBaseParams becomes null here and
        // getRequestParams later replaces it with an empty map.
        this.mBaseParams = (HashMap<String, String>) getActivity().getIntent().getSerializableExtra("baseParams");
        setBaseParams(mBaseParams);
    }


    @Override
    public void onClick(View v) {
        // The two checks are independent; a click on any other view does nothing.
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }

        if (v.getId() == R.id.iv_search) {
            ActivitySearch.start(getContext());
        }
    }

    @Override
    public void onMenuItemSelected(Map<String, MenuSubViewHolder> subViewHolder) {
        // The superclass handles the selection first, then the menu bar is updated to show the
        // same selected items.
        super.onMenuItemSelected(subViewHolder);
        mViewHolder.menuBarView.setSelectedItems(subViewHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder.backView.setOnClickListener(this);
        mViewHolder.searchView.setOnClickListener(this);
        // Passes the category from the intent, or 0 when the extra is missing.
        setCateId(getActivity().getIntent().getIntExtra("typeId1", 0));
        // Inside the tab activity there is nothing to go back to, so the back button is hidden.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.backView.setVisibility(View.GONE);
        }
        // Pads the top by the status bar height and the bottom by the tab bar height, so content
        // is not drawn under either.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }

    /**
     * A null argument is ignored and keeps whatever map is already held.
     */
    public void setBaseParams(HashMap<String, String> mBaseParams) {
        if (mBaseParams == null) {
            return;
        }
        this.mBaseParams = mBaseParams;
    }


    /**
     * Only the back button, search button and filter menu bar are kept as fields; the other
     * lookups stay local to the constructor.
     */
    class ViewHolder {
        ImageView backView, searchView;
        FilterMenuBarViewN menuBarView;

        ViewHolder(View view) {
            backView = view.findViewById(R.id.iv_back);
            TextView titleView = view.findViewById(R.id.tv_title);
            searchView = view.findViewById(R.id.iv_search);
            RelativeLayout topLayout = view.findViewById(R.id.layout_top);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            StatefulLayout stateView = view.findViewById(R.id.layout_state);
            SwipeRefreshLayout refreshView = view.findViewById(R.id.layout_refresh);
            menuBarView = view.findViewById(R.id.filter_menu_bar);
            LinearLayout menuContentParent = view.findViewById(R.id.layout_main_header);
        }
    }

    @Override
    public String getRequestUrl() {
        // A relative path for the drama list; the query comes from getRequestParams.
        return "api/v3/drama/list";
    }

    @Override
    public List<CardItemData> parseData(String dataJson) {
        List<CardItemData> dataList = new ArrayList<>();
        // Returns an empty list when the response, its data or its list is null; otherwise each
        // item becomes one card of type 800, in order.
        RespDrama jsonResp = GsonHelper.getInstance().fromJson(dataJson, RespDrama.class);
        if (jsonResp != null) {
            if (jsonResp.getData() != null && jsonResp.getData().getList() != null) {
                for (int i = 0; i < jsonResp.getData().getList().size(); i++) {
                    CardItemData cardItemData = new CardItemData(800, jsonResp.getData().getList().get(i));
                    dataList.add(cardItemData);
                }
            }
        }
        return dataList;
    }
}
