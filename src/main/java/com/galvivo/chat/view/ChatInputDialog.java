/*
 * A full-screen dialog for typing one chat message and sending it to a room, with a
 * remaining-character counter and an emoji panel that can be toggled. show checks login through
 * the user provider, then builds the dialog and sets the room id before showing it. A send starts
 * from either the send button or the keyboard's send or Enter action. It validates the text in
 * checkInput, hands a message built by MessageParser to the MessageHandler singleton, clears the
 * field and closes the dialog. The emoji panel and the soft keyboard are kept apart: focusing or
 * tapping the field hides the panel, and opening the panel hides the keyboard.
 */
package com.galvivo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

public class ChatInputDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private ViewHolder holder;
    private MessageParser messageParser;
    /**
     * Stays -1 until show sets it through setRoomId.
     */
    private int roomId = -1;
    /**
     * Filled by checkInput and read straight after by sendMessage. It holds the untrimmed field
     * text.
     */
    private String inputText;
    /**
     * This limit is used by both the live counter and the length check in checkInput.
     */
    private int maxLength = 50;

    public ChatInputDialog(@NonNull Context context) {
        this(context, R.style.chatInputDialog);
    }

    public ChatInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_dialog, null);
        setContentView(contentView);

        Window window = getWindow();
        // The window is stretched to match its parent in both directions. The root layout's click
        // listener, set below, dismisses the dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        messageParser = new MessageParser();

        holder = new ViewHolder(contentView);
        holder.sendButton.setOnClickListener(this);
        holder.emojiButton.setOnClickListener(this);
        // The button's selected state records whether the panel is open. onClick toggles the panel
        // from this state.
        holder.emojiButton.setSelected(false);
        holder.rootLayout.setOnClickListener(this);

        holder.emojiLayout.setEditText(holder.editContent);
        holder.editContent.setOnClickListener(this);
        holder.editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the emoji panel so the keyboard and the panel are not shown
                // together.
                if (hasFocus){
                    setEmojiVisible(false);
                }
            }
        });
        holder.editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key triggers a send. Returning
                // true consumes the event, while any other action returns false and is left to the
                // editor.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendMessage();

                    return true;
                }

                return false;
            }
        });
        holder.editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // remaining characters, never below zero
                int length = maxLength;
                // Example with maxLength 50: 12 characters shows 38, and 55 characters would give
                // -5 and so shows 0.
                if (s != null && s.length() > 0){
                    length = maxLength - s.length();
                }
                if (length < 0) {
                    length = 0;
                }
                holder.countText.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void sendMessage() {
        // Any exception closes the dialog, including the validation ones thrown by checkInput. Its
        // message is shown as a toast only when it is non-empty.
        try {
            checkInput();

            MessageHandler.getInstance().sendMessage(messageParser.createMessage(roomId, inputText));

            // The field is cleared only after the send call returns without throwing.
            holder.editContent.setText("");

            dismiss();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                CommonToast.showToast(e.getMessage());
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog goes away, on every dismissal path, including
        // root taps and successful or failed sends.
        CommonUtils.hideSoftInput(holder.editContent);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The ids are tested one after another rather than in an else chain. A view has a single
        // id, so at most one branch runs per click.
        if (v.getId() == R.id.iv_emoji){
            setEmojiVisible(!holder.emojiButton.isSelected());
        }

        if (v.getId() == R.id.edit_content){
            setEmojiVisible(false);
        }

        if (v.getId() == R.id.layout_root) {
            dismiss();
        }

        if (v.getId() == R.id.tv_send) {
            sendMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setEmojiVisible(boolean visible){
        holder.emojiButton.setSelected(visible);
        holder.emojiButton.setSwitchStatus(visible);

        if (visible) {
            CommonUtils.hideSoftInput(holder.editContent);
            // When opening, the keyboard hide is requested first, and the height change and panel
            // reveal are deferred by 100 ms.
            holder.emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setHeight(holder.contentLayout, (int) GlobalApp.getResources().getDimension(R.dimen.chat_input_height_with_menu));
                    holder.emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }else {
            // Closing takes effect at once: the content shrinks back to the plain input height and
            // the panel is removed from layout.
            ViewUtils.setHeight(holder.contentLayout, (int) GlobalApp.getResources().getDimension(R.dimen.chat_input_height));
            holder.emojiLayout.setVisibility(View.GONE);
        }
    }

    private void checkInput() throws Exception {
        // The text is not trimmed, so input made only of spaces passes the empty check and counts
        // toward the length.
        inputText = holder.editContent.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            throw new Exception("输入不能为空");
        }
        // Example: 51 characters throws, while exactly 50 is accepted.
        if (inputText.length() > maxLength) {
            throw new Exception("输入不能大于50个字符");
        }
    }

    private void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public static void show(Context context, int roomId){
        IUserProvider userProvider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        // When the user is not logged in, a toast is shown and no dialog is created.
        if (!userProvider.isLogin()) {
            CommonToast.showToast("登录后再操作吧");
            return;
        }

        ChatInputDialog chatInputDialog = new ChatInputDialog(context);
        chatInputDialog.setRoomId(roomId);
        chatInputDialog.show();
    }

    /**
     * Looks up the inflated layout's views once so that listeners and helpers can reach them
     * without repeated findViewById calls.
     */
    static class ViewHolder {
        EmojiconEditText editContent;
        TextView countText;
        SwitchImageView emojiButton;
        ImageView sendButton;
        EmojiHostLayout emojiLayout;
        LinearLayout contentLayout;
        RelativeLayout rootLayout;

        ViewHolder(View itemView) {
            editContent = itemView.findViewById(R.id.edit_content);
            countText = itemView.findViewById(R.id.tv_count);
            emojiButton = itemView.findViewById(R.id.iv_emoji);
            sendButton = itemView.findViewById(R.id.tv_send);
            emojiLayout = itemView.findViewById(R.id.emoji_layout);
            contentLayout = itemView.findViewById(R.id.layout_content);
            rootLayout = itemView.findViewById(R.id.layout_root);
        }
    }
}
