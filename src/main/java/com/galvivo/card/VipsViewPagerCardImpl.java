/*
 * Shows the VIP carousel from locally stored config and hides itself when there are no entries.
 * initView sets up an infinite, scaling carousel whose adapter builds a VipsCarouseImageCardImpl
 * for each entry and moves the index dots as views are bound, then calls onRefresh. onRefresh
 * reloads the config, starts preloading every cover and hands the entries to the carousel.
 * bindData is empty, so content changes only on refresh.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigVipCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.CustomIndexDotView;

import java.util.ArrayList;

public class VipsViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {
    private ViewHolder viewHolder;
    /**
     * Replaced with a freshly loaded config on every refresh.
     */
    private ConfigVipCarousel carouselConfig;

    public VipsViewPagerCardImpl(Context context) {
        super(context);
    }

    public VipsViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_view_pager_card_impl;
    }

    @Override
    protected void initView(View  itemView){
        viewHolder = new ViewHolder(itemView);
        viewHolder.carouselView.enableScale(true);
        viewHolder.carouselView.enableInfinite(true);
        viewHolder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter(){

            @Override
            protected ICardItemView createCardView(CardItemData itemData) {
                return new VipsCarouseImageCardImpl(getContext());
            }

            @Override
            protected void onBindView(View impl, CardItemData itemData) {
                super.onBindView(impl, itemData);
                // The dot index follows the position of the card most recently bound.
                viewHolder.indexDotView.setCurrentIndex(itemData.position);
            }
        });

        // Runs only after the adapter is set, because onRefresh hands data to the carousel.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData itemData){

    }

    @Override
    public void onRefresh() {
        carouselConfig = ConfigVipCarousel.load();

        // A missing config, a missing list or an empty list all hide the whole card; a later
        // refresh that finds entries shows it again.
        if (carouselConfig == null
                || carouselConfig.getList() == null
                || carouselConfig.getList().isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        ArrayList<Object> dataList = new ArrayList();
        for (int i = 0; i < carouselConfig.getList().size(); i++){
            dataList.add(carouselConfig.getList().get(i));
            // Starts loading each cover before the carousel binds its cards.
            ImageLoader.getInstance().preload(getContext(), carouselConfig.getList().get(i).getCover());
        }
        viewHolder.carouselView.setDataSets(dataList, 10000);
        // The dot view's max index is set to the entry count.
        viewHolder.indexDotView.setMaxIndex(dataList.size());
    }

    static class ViewHolder {
        InfiniteCarouseView carouselView;
        CustomIndexDotView indexDotView;

        ViewHolder(View view){
            carouselView = view.findViewById(R.id.carouse_view);
            indexDotView = view.findViewById(R.id.custom_index_view);
        }
    }
}
