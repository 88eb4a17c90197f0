/*
 * Shows a looping carousel built from ConfigIndexCarousel.load and hides the whole card when there
 * are no slides. initView turns off scaling, turns on infinite looping and sets an adapter that
 * makes a FeedCarouseImageCardImpl for every slide, then calls onRefresh. Each refresh reloads the
 * config and hands its list to the carousel. Data passed to bindData is ignored.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home carousel of the slides in "config.index.carousel"; each slide opens its drama. Hidden when
 * the config has no slides.
 */
public class FeedViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {

    private InfiniteCarouseView carouselView;

    public FeedViewPagerCardImpl(Context context) {
        super(context);
    }

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_view_pager_card_impl;
    }

    @Override
    protected void initView(View rootView) {
        carouselView = rootView.findViewById(R.id.carouse_view);
        carouselView.enableScale(false);
        carouselView.enableInfinite(true);
        carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createCardView(CardItemData itemData) {
                // Every slide gets the same card type; the item data is not used to choose it.
                return new FeedCarouseImageCardImpl(getContext());
            }
        });
        // Runs only after the adapter is set, because onRefresh pushes the slides into
        // carouselView.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void onRefresh() {
        ConfigIndexCarousel carousel = ConfigIndexCarousel.load();
        // A null config, a null list and an empty list all hide the card.
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Set visible again explicitly, because an earlier refresh may have hidden the card.
        setVisibility(VISIBLE);
        // The slides are copied into a new List<Object>, the type setDataSets is given here.
        List<Object> list = new ArrayList<>(carousel.getList());
        carouselView.setDataSets(list, 5000);
    }
}
