package com.galvivo.plugin.chat;

/**
 * Why a message or the room's connection failed.
 */
public class MessageException extends Exception {

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
