/*
 * One page of the emoji panel: a six-column grid filled from local data instead of a network
 * request, with refresh and load-more turned off. Its emoji array arrives as the PagerTag object.
 * setPagerTag stores the tag and at once reports a successful request, and parseData turns each
 * array element into a card. When a card posts an Emojicon, onCardEvent inserts it into the edit
 * text given through setEditText.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.chat.view.ChatCardFactory;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * GridViewPage
 */
public class EmojiGridPager extends PagerListLayout {

    /**
     * Target for the chosen emojis. It may stay null, and then clicks change nothing here.
     */
    private EmojiconEditText mEditContent;

    public EmojiGridPager(Context context) {
        super(context);
    }


    @Override
    public void doInitialize() {

    }

    @Override
    public ICardItemFactory getCardFactory() {
        return ChatCardFactory.getInstance();
    }

    @Override
    public String getRequestUrl() {
        return null;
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
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    public void setEditText(EmojiconEditText mEditContent) {
        this.mEditContent = mEditContent;
    }


    /**
     * 给每个表情页附加一些参数方便做功能
     */
    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        // Marks the local request as done right away. The result string is null because parseData
        // builds the list from mPagerTag and never reads it.
        mListHelper.onRequestSuccess(null, true);
    }


    @Override
    public List<CardItemData> parseData(String result) {
        List<CardItemData> itemDataList = new ArrayList<>();
        // With no tag or no tag object the page gets an empty list.
        if (mPagerTag != null && mPagerTag.obj != null) {
            Emojicon[] mList = (Emojicon[]) mPagerTag.obj;
            for (int i = 0; i < mList.length; i++) {
                itemDataList.add(new CardItemData(2, mList[i]));
            }
        }
        return itemDataList;
    }


    @Override
    public void onCardEvent(int eventID, Object value, AbsCardItemView cardView) {
        super.onCardEvent(eventID, value, cardView);
        // The event id is not checked, so any card event with a non-null value is treated as an
        // Emojicon.
        if (value == null || mEditContent == null)
            return;

        Emojicon emojicon = (Emojicon) value;

        if (mEditContent.getText() == null){
            mEditContent.setText("");
        }

        int start = mEditContent.getSelectionStart();
        mEditContent.getText().insert(start, emojicon.getEmoji());
    }
}
