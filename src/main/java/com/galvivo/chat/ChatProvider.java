/*
 * Keeps the configuration and the room id given to it and returns them on request. Each call makes
 * a new ChatRoomLayout, and bindChatView configures it. Observer registration goes to the shared
 * MessageHandler. init does nothing, and connect only stores the id; nothing here starts polling.
 */
package com.galvivo.chat;

import android.content.Context;

import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.provider.IChatProvider;

/**
 * The app's chat: room views are ChatRoomLayouts and messages go through MessageHandler.
 */
public class ChatProvider implements IChatProvider {
    private ChatConfiguration configuration;
    private String chatId;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setConfiguration(ChatConfiguration config) {
        configuration = config;
    }

    @Override
    public ChatConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void connect(String id) {
        chatId = id;
    }

    @Override
    public IChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public void bindChatView(IChatView view, ChatViewConfiguration config) {
        view.setConfig(config);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public void registerObserver(int messageType, IMessageObserver observer) {
        // The messageType given here becomes the room id key in MessageHandler's observer map.
        MessageHandler.getInstance().registerObserver(messageType, observer);
    }
}
