/*
 * Shows the room carousel from configuration as an infinite image slider with scaling turned off.
 * initView sets up the carousel with an adapter that makes a LiveCarouseImageCardImpl for each
 * item, then calls onRefresh. onRefresh reloads the configuration, hides the card when there are
 * no items, and otherwise starts loading each cover and hands the items to the carousel. It can be
 * called again later to pick up new configuration.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;
import java.util.List;

public class LiveViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface{

    public LiveViewPagerCardImpl(Context context) {
        super(context);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Content comes from ConfigRoomCarousel in onRefresh, not from the bound item.
     */
    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_view_pager_card_impl;
    }

    static class ViewHolder {
        InfiniteCarouseView carouselView;

        ViewHolder(View rootView) {
            carouselView = rootView.findViewById(R.id.carouse_view);
        }
    }
    private ViewHolder holder;
    private ConfigRoomCarousel carousel;
    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(rootView);
        holder.carouselView.enableScale(false);
        holder.carouselView.enableInfinite(true);
        holder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createCardView(CardItemData itemData) {
                return new LiveCarouseImageCardImpl(getContext());
            }
        });
        // The holder must exist before this call, since onRefresh writes to the carousel view.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        carousel = ConfigRoomCarousel.load();
        // A null carousel, a null list and an empty list all hide the card.
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            setVisibility(GONE);
            return ;
        }

        setVisibility(VISIBLE);
        // 初始化滚动图。
        List<Object> list = new ArrayList<>();
        // Copies the items into a list of Object for setDataSets, and starts a cover preload for
        // each so images begin loading before their pages appear.
        for (int i = 0; i < carousel.getList().size(); i++) {
            list.add(carousel.getList().get(i));
            ImageLoader.getInstance().preload(getContext(), ((ConfigRoomCarousel.ListBean) carousel.getList().get(i)).getCover());
        }
        holder.carouselView.setDataSets(list, 10000);
    }
}
