/*
 * Builds a grid of function cards from TabHelper's function tabs when the layout's view is
 * initialized. Each tab is wrapped in a type-49 CardItemData, turned into a card view by
 * CardFactoryImpl, bound, and appended to the grid in tab order.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

public class FunctionsLayout extends BaseLayout {

    private List<HomeTabs> homeTabs;
    private CustomGridView gridView;

    public FunctionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        gridView = view.findViewById(R.id.grid_view);
        homeTabs = TabHelper.getFunctionTabs();
        // With no tabs the whole layout is hidden.
        setVisibility(homeTabs.isEmpty() ? GONE : VISIBLE);
        // The reset comes before any views are added and before the TV-only setRawCount(6), so
        // each initView starts the grid from its reset state.
        gridView.reset();
        if (DeviceCompatHelper.getInstance().isTvDevice()) {
            gridView.setRawCount(6);
        }
        for (int i = 0; i < homeTabs.size(); i++) {
            CardItemData data = new CardItemData();
            data.setData(homeTabs.get(i));
            data.setType(49);
            AbsCardItemView itemView = CardFactoryImpl.getInstance().createCardView(getContext(), 49);
            itemView.bindData(data);
            gridView.addView(itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.funcation_layout;
    }
}
