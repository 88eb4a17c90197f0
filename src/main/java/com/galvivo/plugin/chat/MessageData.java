package com.galvivo.plugin.chat;

/**
 * One chat message of a room. id, roomId, userId, nickname, content and time come from the server;
 * status, senderType and messageType are set on this side:
 * status 1 a chat message, 0 a notice of the room, 4 a message that could not be sent;
 * senderType 1 a message this user sent, 0 another user's;
 * messageType 1 a text message.
 */
public class MessageData {
    private int id;
    private int roomId;
    private int userId;
    private String nickname;
    private String content;
    private long time;
    private String ext;
    private int status = 1;
    private int senderType;
    private int messageType = 1;

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return "MessageData{id=" + id + ", roomId=" + roomId + ", status=" + status + ", content=" + content + "}";
    }
}
