/*
 * An inline chat input bar with the same send and emoji-panel behaviour as ChatInputDialog, except
 * that it stays in place after a send. initView binds the views and listeners. setRoomId must have
 * set a real id before sending, because checkInput rejects -1. Opening or closing the emoji panel
 * changes this view's own layout height and notifies an optional OnMenuListener.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

public class ChatInputLayout extends BaseLayout implements View.OnClickListener {
    private ViewHolder holder;
    private OnMenuListener menuListener;
    private MessageParser messageParser;
    /**
     * -1 means no room. Sends are refused with a toast until setRoomId stores another value.
     */
    private int roomId = -1;
    private String inputText;

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_input_layout;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        messageParser = new MessageParser();
        holder.sendButton.setOnClickListener(this);
        holder.emojiButton.setOnClickListener(this);
        holder.emojiButton.setSelected(false);

        holder.emojiLayout.setEditText(holder.editContent);
        holder.editContent.setOnClickListener(this);
        holder.editContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    setMenuVisibility(false);
                }
            }
        });
    }

    private void checkInput() throws BaseException {
        // The text is trimmed before the check, so input made only of spaces counts as empty, and
        // the trimmed text is what gets sent.
        inputText = holder.editContent.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            throw new BaseException("输入不能为空");
        }

        if (roomId == -1) {
            throw new BaseException("房间Id出错！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_emoji){
            setMenuVisibility(!holder.emojiButton.isSelected());
        }

        if (v.getId() == R.id.edit_content){
            setMenuVisibility(false);
        }

        // A validation failure is shown as a toast and the typed text is kept. On success the
        // field is cleared and the bar stays visible. Only BaseException is caught here.
        if (v.getId() == R.id.tv_send) {
            try {
                checkInput();

                MessageHandler.getInstance().sendMessage(messageParser.createMessage(roomId, inputText));

                holder.editContent.setText("");
            } catch (BaseException e) {
                CommonToast.showToast(e.getMessage());
            }
        }
    }

    public void setMenuVisibility(boolean visible){
        holder.emojiButton.setSelected(visible);

        if (visible) {
            // Opening hides the keyboard, then defers the height change and panel reveal by 100
            // ms.
            CommonUtils.hideSoftInput(holder.editContent);
            holder.emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This resizes the layout itself through its own layout params, which are only
                    // non-null once the view has a parent.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) getResources().getDimension(R.dimen.chat_input_height_with_menu);
                    setLayoutParams(params);
                    holder.emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }else {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.chat_input_height);
            setLayoutParams(params);
            holder.emojiLayout.setVisibility(View.GONE);
        }

        // The listener is told the requested state right away, before a delayed opening has
        // actually resized the view.
        if (menuListener != null){
            menuListener.onMenuVisibilityChanged(visible);
        }
    }

    public void setOnMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * A callback for hosts that need to react when the emoji panel opens or closes.
     */
    public interface OnMenuListener{
        void onMenuVisibilityChanged(boolean visible);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    static class ViewHolder {
        EmojiconEditText editContent;
        ImageView emojiButton;
        TextView sendButton;
        EmojiHostLayout emojiLayout;

        ViewHolder(View itemView) {
            editContent = itemView.findViewById(R.id.edit_content);
            emojiButton = itemView.findViewById(R.id.iv_emoji);
            sendButton = itemView.findViewById(R.id.tv_send);
            emojiLayout = itemView.findViewById(R.id.emoji_layout);
        }
    }
}
