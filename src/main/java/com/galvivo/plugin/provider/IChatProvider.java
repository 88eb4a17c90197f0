/*
 * Component provider for chat. It holds a ChatConfiguration, connects to a chat by id, creates and
 * binds chat views, and lets observers subscribe.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;

public interface IChatProvider extends IComponentProvider {

    void setConfiguration(ChatConfiguration config);

    ChatConfiguration getConfiguration();

    void connect(String id);

    IChatView createChatView(Context context);

    void bindChatView(IChatView view, ChatViewConfiguration config);

    String getChatId();

    /**
     * Observers register per message type, so one provider can dispatch different message kinds to
     * different observers.
     */
    void registerObserver(int messageType, IMessageObserver observer);
}
