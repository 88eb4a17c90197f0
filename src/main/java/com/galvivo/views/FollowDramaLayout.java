/*
 * A horizontal list of followed-video records that never refreshes or loads more, filled from
 * VideoFollowService instead of a request URL. doInitialize and update ask the service for
 * records, and the service answers through onSuccess. onSuccess shows or hides the layout and
 * hands the records to mListHelper as JSON text. parseData reads that JSON back into cards of type
 * 48, which CardFactoryImpl renders.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.qcode.qskinloader.base.utils.CollectionUtils;

public class FollowDramaLayout extends BaseListLayout implements VideoFollowService.OnLoadListener {

    public FollowDramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void doInitialize() {
        update();
    }

    @Override
    public void onSuccess(List<VideoFollow> beans) {
        // An empty result hides the whole layout, so it takes no space.
        setVisibility(!CollectionUtils.isEmpty(beans) ? VISIBLE : GONE);
        mListHelper.onRequestSuccess(GsonHelper.getInstance().toJson(beans), true);
        // Jumps back to the first item after each reload, so the list never stays scrolled to an
        // old position.
        mViewHolder.recyclerView.scrollToPosition(0);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public List<CardItemData> parseData(String rawData) {
        List<CardItemData> cards = new ArrayList<>();
        List<VideoFollow> beanList = GsonHelper.getInstance().fromJsonList(rawData, VideoFollow.class);
        // Each record maps to exactly one card, in the same order.
        for (int i = 0; i < beanList.size(); i++) {
            CardItemData data = new CardItemData();
            data.setData(beanList.get(i));
            data.setType(48);
            cards.add(data);
        }
        return cards;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_drama_layout;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    public void update() {
        // Can be called again to reload, passing arguments 0 and 20; the records come back through
        // onSuccess.
        VideoFollowService.loadFollows(0, 20, this);
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }
}
