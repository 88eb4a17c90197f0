package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.chat.view.card.MessageItemCard;

/**
 * Cards of the chat: 2 an emoji of the panel; 3 another user's message, 4 this user's,
 * 5 a notice of the room, 6 a message that could not be sent.
 */
public class ChatCardFactory implements ICardItemFactory<CardItemData, AbsCardItemView> {
    private static final ChatCardFactory INSTANCE = new ChatCardFactory();

    public static ChatCardFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AbsCardItemView createCardView(Context context, int type) {
        if (type == 2) {
            return new EmojinItemCard(context);
        }
        return new MessageItemCard(context, type);
    }
}
