/*
 * List layout filled from the local web history store instead of the network. parseData ignores
 * the result string and turns each stored WebHistory into a card, with the last stored entry
 * first. Card event 1 rebuilds the list, and every event then goes on to the base class.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored web history, latest visit first. A card deleted from the list reloads it; a tapped
 * card goes to the OnCardEventListener as event 0 with its WebHistory.
 */
public class WebHistoryLayout extends BaseListLayout {

    /**
     * The card type of a web history entry.
     */
    private static final int CARD_WEB_HISTORY = 24;

    public WebHistoryLayout(Context context) {
        super(context);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doInitialize() {
    }

    @Override
    public ICardItemFactory getCardFactory() {
        // The card type is ignored, so every card is a WebHistoryCardImpl.
        return (ICardItemFactory<CardItemData, AbsCardItemView>) (context, type) -> new WebHistoryCardImpl(context);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // This is a local request, so getRequestUrl has no url to give.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public List<CardItemData> parseData(String result) {
        List<WebHistory> histories = WebHistoryService.queryAll();
        List<CardItemData> cards = new ArrayList<>();
        // Walks the stored list backwards: entries h1, h2, h3 become cards h3, h2, h1.
        for (int i = histories.size() - 1; i >= 0; i--) {
            cards.add(new CardItemData(CARD_WEB_HISTORY, histories.get(i)));
        }
        return cards;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onCardEvent(int type, Object data, AbsCardItemView view) {
        // Event 1 rebuilds the list before the base class handles the event.
        if (type == 1) {
            update();
        }
        super.onCardEvent(type, data, view);
    }

    public void update() {
        // Asks the list helper to load the data again.
        mListHelper.notifyData(true);
    }
}
