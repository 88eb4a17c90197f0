package com.galvivo.views.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of an InfiniteCarouseView. When infinite, the pager counts many rounds of the data so it can
 * be swiped either way without end; each page is a card made by createCardView and bound with the
 * entry at (position modulo size), whose index goes in CardItemData.position.
 */
public abstract class InfiniteCarouseAdapter extends PagerAdapter {
    static final int ROUNDS = 1000;
    private final List<Object> mDataSets = new ArrayList<>();
    private boolean mInfinite;

    protected abstract ICardItemView createCardView(CardItemData itemData);

    protected void onBindView(View impl, CardItemData itemData) {
        ((ICardItemView) impl).bindData(itemData);
    }

    void setDataSets(List<Object> dataSets, boolean infinite) {
        mDataSets.clear();
        if (dataSets != null) mDataSets.addAll(dataSets);
        mInfinite = infinite;
        notifyDataSetChanged();
    }

    int getRealCount() {
        return mDataSets.size();
    }

    @Override
    public int getCount() {
        return mInfinite && mDataSets.size() > 1 ? mDataSets.size() * ROUNDS : mDataSets.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = position % mDataSets.size();
        CardItemData itemData = new CardItemData(mDataSets.get(index));
        itemData.position = index;
        View view = (View) createCardView(itemData);
        onBindView(view, itemData);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // new data sets rebuild every page
        return POSITION_NONE;
    }
}
