/*
 * A chat room screen that shows the room's header, a background image and a scrolling message
 * list, and opens ChatInputDialog when the input area is tapped. setMode stores the room id and
 * joins the room through the MessageHandler singleton, with this view as the observer, and release
 * leaves the room. Observer callbacks never touch views directly. They wrap each message in an
 * android.os.Message for a WorkHandler, whose handleMessage appends to the ChatAdapter or updates
 * the online count. setConfig fills in the header and background, and it needs initView to have
 * created the holder first.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.net.MessageImageLoader;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageDataExt;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

public class ChatRoomLayout extends BaseLayout implements IMessageObserver, WorkHandler.IWorkHandler, IChatView {
    private ViewHolder holder;
    private ChatAdapter adapter;
    private ChatViewConfiguration config;
    private LinearLayoutManager layoutManager;

    /**
     * -1 until setMode runs. release does nothing while the id is still -1.
     */
    private int roomId = -1;
    private WorkHandler workHandler;

    public ChatRoomLayout(Context context) {
        super(context);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void sendExtMessage(MessageData messageData){
        // Only a non-empty ext string that MessageDataExt.parse turns into an object produces a
        // 1001 message. Anything else adds nothing.
        if (!TextUtils.isEmpty(messageData.getExt())) {
            MessageDataExt messageDataExt = MessageDataExt.parse(messageData.getExt());
            if (messageDataExt != null){
                // Message.obtain takes a Message from Android's pool. The what value selects the
                // branch in handleMessage.
                Message message = Message.obtain();
                message.obj = messageDataExt;
                message.what = 1001;
                workHandler.sendMessage(message);
            }
        }
    }

    private void postMessage(MessageData messageData){
        Message message = Message.obtain();
        message.obj = messageData;
        message.what = 1000;
        workHandler.sendMessage(message);
    }

    private void loadBackground(){
        IChatProvider chatProvider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        // Without a chat provider, no background is loaded at all.
        if (chatProvider == null){
            return;
        }

        ChatConfiguration chatConfiguration = chatProvider.getConfiguration();

        // The view configuration's background URL wins. Otherwise the provider's default is used,
        // which stays empty when the provider returns no configuration.
        String url = "";
        String defaultBg = "";

        if (chatConfiguration != null) {
            defaultBg = chatConfiguration.getDefaultBackground();
        }

        if (!TextUtils.isEmpty(config.getBackgroundUrl())) {
            url = config.getBackgroundUrl();
        }else {
            url = defaultBg;
        }

        // Passing null skips the colour placeholder that loadImage would otherwise compute.
        MessageImageLoader.loadImageWithPlaceholder(holder.bgImage, url, null);
    }

    @Override
    public void setMode(int roomId) {
        this.roomId = roomId;

        // Registers this view with the handler as the observer for the given room id.
        MessageHandler.getInstance().joinRoom(roomId, this);
    }

    @Override
    public void onMessageReceived(MessageData messageData) {
        DLog.debug("onMessageEvent", messageData);

        // The chat message is queued first and any online-count data from ext after it, so the
        // list update is handled before the count update.
        postMessage(messageData);
        sendExtMessage(messageData);
    }

    @Override
    public void onMessageRead(MessageData messageData) {
        DLog.debug("onJoinSuccess", messageData);

    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_layout;
    }

    @Override
    public void handleMessage(Message message) {
        // 1000: new chat message, 1001: extra room data with the online count
        switch (message.what){
            case 1000:
                MessageData messageData = (MessageData) message.obj;
                adapter.addMessage(messageData);
                // Scrolls to the last item after each append, even when the adapter filtered out
                // this message.
                holder.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                break;

            case 1001:
                MessageDataExt messageDataExt = (MessageDataExt) message.obj;
                holder.countText.setText("在线：" + messageDataExt.getOnlineCount());
                break;

                default:
                    break;
        }
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // The WorkHandler is built with this view as its IWorkHandler, so the messages it receives
        // come back to handleMessage.
        workHandler = new WorkHandler(this);
        adapter = new ChatAdapter(getContext());
        holder.recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);

        // A tap opens the dialog for the current roomId, which is still -1 if setMode has not run.
        holder.inputLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInputDialog.show(getContext(), roomId);
            }
        });
    }

    private class ViewHolder {
        ImageView bgImage;
        ImageView iconImage;
        TextView nameText;
        TextView infoText;
        TextView statusText;
        TextView countText;
        RecyclerView recyclerView;
        RelativeLayout inputLayout;
        StatefulLayout stateLayout;

        ViewHolder(View itemView) {
            bgImage = itemView.findViewById(R.id.iv_bg);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
            statusText = itemView.findViewById(R.id.tv_status);
            countText = itemView.findViewById(R.id.tv_count);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            inputLayout = itemView.findViewById(R.id.layout_input);
            stateLayout = itemView.findViewById(R.id.layout_state);
        }
    }

    @Override
    public void release() {
        if (roomId == -1){
            return;
        }

        MessageHandler.getInstance().leaveRoom(roomId);
    }

    @Override
    public void setConfig(ChatViewConfiguration config) {
        this.config = config;

        holder.nameText.setText(config.getName());
        holder.infoText.setText(config.getInfo());

        // With an icon URL, the default user drawable acts as the placeholder. Without one, that
        // same drawable is loaded directly. Both are circle-cropped.
        if (!TextUtils.isEmpty(this.config.getIconUrl())){
            MessageImageLoader.loadImageWithOptions(holder.iconImage, config.getIconUrl(), getResources().getDrawable(R.drawable.xml_user_default), true);
        }else {
            MessageImageLoader.loadDrawable(holder.iconImage, getResources().getDrawable(R.drawable.xml_user_default), true);
        }
        // Live status 0 shows the broadcast-ended label, and any other value shows the live label.
        holder.statusText.setText(config.getLiveStatus() == 0 ? "直播结束" : "正在直播");

        // loadBackground reads config, so it must run after the field has been assigned.
        loadBackground();
    }

    @Override
    public void onMessage(MessageData messageData) {
        DLog.debug("onMessageSent", messageData);

        // Sent messages take the same queue as received ones but skip the ext check, so they never
        // update the online count.
        postMessage(messageData);
    }

    @Override
    public void onMessageSent(MessageData messageData) {
        DLog.debug("onMessageReceived", messageData);

        postMessage(messageData);
    }

    @Override
    public void onMessageError(MessageData messageData, MessageException error) {
        DLog.debug("onJoinFailed", messageData);

    }

    @Override
    public void onError(MessageException exception) {
        // Errors that carry no message are routed to onMessageError with null data, and that
        // method only logs.
        onMessageError(null, exception);
    }

    @Override
    public void onOpen() {
        DLog.debug("onConnectionSuccess");
    }

    @Override
    public View getChatView() {
        // The layout itself is the chat view handed back to the host.
        return this;
    }
}
