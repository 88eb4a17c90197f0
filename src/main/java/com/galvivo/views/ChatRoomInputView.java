package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.base.BaseLayout;

/**
 * The "say something" bar over a live room's player; a tap opens the chat input.
 */
public class ChatRoomInputView extends BaseLayout {

    public ChatRoomInputView(Context context) {
        super(context);
    }

    public ChatRoomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_chat_room_input_view;
    }
}
