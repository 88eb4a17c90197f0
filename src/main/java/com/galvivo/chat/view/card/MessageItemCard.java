/*
 * The type is fixed when the card is built, and bindData styles the same layout from it. Type 4
 * shows the label for this user and sits at the end. Type 5 hides the name and takes the notice
 * colour. Type 6 wraps the text in the failure string. Every other type shows the sender's
 * nickname at the start in the plain text colour.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiconTextView;
import com.galvivo.plugin.chat.MessageData;

/**
 * One message of a room's chat, styled by its card type (see ChatCardFactory).
 */
public class MessageItemCard extends AbsCardItemView {
    private final int type;
    private TextView nameText;
    private EmojiconTextView contentText;
    private LinearLayout messageLayout;

    public MessageItemCard(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_chat_message_card;
    }

    @Override
    protected void initViews(View v) {
        nameText = v.findViewById(R.id.tv_name);
        contentText = v.findViewById(R.id.tv_content);
        messageLayout = v.findViewById(R.id.layout_message);
    }

    @Override
    public void bindData(CardItemData data) {
        MessageData message = (MessageData) data.getData();
        boolean notice = type == 5;
        nameText.setVisibility(notice ? View.GONE : View.VISIBLE);
        nameText.setText(type == 4 ? getResources().getString(R.string.live_chat_me) : message.getNickname());
        // The failure string takes the message's content as its format argument.
        contentText.setText(type == 6 ? getResources().getString(R.string.live_chat_failed, message.getContent()) : message.getContent());
        // Notice colour for type 5, failure colour for type 6, and the plain text colour for every
        // other type.
        contentText.setTextColor(getResources().getColor(notice ? R.color.live_chat_notice : type == 6 ? R.color.live_chat_failed : R.color.live_chat_text));
        // Only type 4 aligns to the end; every other type, 6 included, aligns to the start.
        messageLayout.setGravity(type == 4 ? Gravity.END : Gravity.START);
    }
}
