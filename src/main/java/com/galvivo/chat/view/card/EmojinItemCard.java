/*
 * Grid cell that shows a single Emojicon. bindData takes the Emojicon out of the CardItemData and
 * shows its emoji string, and a click anywhere on the card posts event 0 with that Emojicon so the
 * hosting list can act on it.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiconTextView;
import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * 面板表情Card
 */
public class EmojinItemCard extends AbsCardItemView implements View.OnClickListener {

    private EmojiconTextView emojiTextView;
    /**
     * Stays null until bindData runs, so a click before binding posts a null value.
     */
    private Emojicon emojicon = null;

    public EmojinItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emojin_item_view;
    }

    @Override
    protected void initViews(View v){
        emojiTextView = (EmojiconTextView) v.findViewById(R.id.emoji_text);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        emojicon = (Emojicon) data.getData();
        emojiTextView.setText(emojicon.getEmoji());
    }

    @Override
    public void onClick(View v) {
        postEvent(0, emojicon);
    }
}
