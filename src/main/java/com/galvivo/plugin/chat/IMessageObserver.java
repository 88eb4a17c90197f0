/*
 * Callbacks for a chat message channel, covering its opening, incoming messages, per-message sent,
 * received and read events, and errors.
 */
package com.galvivo.plugin.chat;

public interface IMessageObserver {

    void onOpen();

    void onMessage(MessageData message);

    void onMessageError(MessageData message, MessageException error);

    void onError(MessageException error);

    void onMessageSent(MessageData message);

    void onMessageReceived(MessageData message);

    void onMessageRead(MessageData message);

}
