package com.galvivo.module;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.filter.FilterMenuBarViewN;
import com.galvivo.views.filter.MenuSubViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Movie grid narrowed by a filter menu (a FilterMenuBarViewN with id filter_menu_bar, when the
 * layout has one). mParams holds the menu's chosen values; mBaseParams the fixed values a
 * subclass was opened with.
 */
public abstract class FragmentMoviesFilter extends com.galvivo.views.fragment.PagerListFragment implements FilterMenuBarViewN.OnMenuListener {

    protected HashMap<String, String> mBaseParams;
    protected Map<String, String> mParams = new HashMap<>();

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getDeviceCategory());
    }

    /**
     * The menu's values, or null while the menu has chosen nothing.
     */
    @Override
    public Map<String, String> getRequestParams() {
        if (mParams == null || mParams.isEmpty()) {
            return null;
        }
        return new HashMap<>(mParams);
    }

    /**
     * The category whose sub-categories the menu offers (0 for all).
     */
    public void setCateId(int cateId) {
        FilterMenuBarViewN menuBarView = getMenuBarView();
        if (menuBarView != null) {
            menuBarView.setCateId(cateId);
        }
    }

    protected FilterMenuBarViewN getMenuBarView() {
        View view = getCurrentView();
        return view == null ? null : (FilterMenuBarViewN) view.findViewById(R.id.filter_menu_bar);
    }

    /**
     * Takes the options chosen in the menu as the new request values and reloads from page 1.
     */
    @Override
    public void onMenuItemSelected(Map<String, MenuSubViewHolder> subViewHolder) {
        mParams.clear();
        for (MenuSubViewHolder holder : subViewHolder.values()) {
            if (!TextUtils.isEmpty(holder.value)) {
                mParams.put(holder.key, holder.value);
            }
        }
        mViewHolder.stateLayout.showLoading();
        mListHelper.requestData(1, true);
    }
}
