/*
 * Builds an unsent message for a room, with sender type 1 and message type 1; it is passed to
 * MessageHandler.sendMessage.
 */
package com.galvivo.chat.core;

import com.galvivo.plugin.chat.MessageData;

/**
 * Builds the messages this user sends.
 */
public class MessageParser {

    public MessageData createMessage(int roomId, String text) {
        MessageData message = new MessageData();
        message.setRoomId(roomId);
        message.setContent(text);
        message.setSenderType(1);
        message.setMessageType(1);
        return message;
    }
}
