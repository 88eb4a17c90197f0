/*
 * Turns MessageData objects into typed CardItemData rows for a list adapter whose card views come
 * from the ChatCardFactory singleton. Each message is classified by its status and sender type,
 * and messages that match no rule are dropped instead of appended.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerListAdapter {
    public ChatAdapter(Context context) {
        super(context);

        setFactory(ChatCardFactory.getInstance());
    }

    // Maps a message's status and type to a card type; -1 means the message is not shown.
    private int getCardTypeByMessageType(MessageData messageData){
        // Example: status 1 with sender type 0 gives 3, status 1 with sender type 1 gives 4,
        // status 0 gives 5 and status 4 gives 6. Status 1 with any other sender type, or status 2
        // or 3, stays -1.
        int cardType = -1;

        if (messageData.getStatus() == 1
                && messageData.getSenderType() == 0){
            cardType = 3;
        }else if (messageData.getStatus() == 1
                && messageData.getSenderType() == 1){
            cardType = 4;
        }else if (messageData.getStatus() == 0){
            cardType = 5;
        }else if (messageData.getStatus() == 4){
            cardType = 6;
        }

        return cardType;
    }

    public void addMessage(MessageData messageData){
        // The single message is wrapped in a one-element list so that both overloads share the
        // same filtering and append path.
        List<MessageData> list = new ArrayList<>();
        list.add(messageData);
        addMessage(list);
    }

    public void addMessage(List<MessageData> messageList) {
        // A list that CollectionUtil reports as empty returns before the adapter is touched.
        if (CollectionUtil.isEmpty(messageList)){
            return;
        }

        List<CardItemData> list = new ArrayList<>();

        for (int index = 0; index < messageList.size(); index++){
            int cardType = getCardTypeByMessageType(messageList.get(index));
            if (cardType == -1){
                continue;
            }

            CardItemData cardItemData = new CardItemData();
            cardItemData.setType(cardType);
            cardItemData.setData(messageList.get(index));

            list.add(cardItemData);
        }

        // Accepted cards are appended in one addData call, in input order. If every message was
        // filtered out, an empty list is still passed.
        addData(list);
    }
}
