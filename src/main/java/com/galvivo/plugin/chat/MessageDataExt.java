package com.galvivo.plugin.chat;

import com.galvivo.utils.utils.GsonHelper;

/**
 * Extra room data a message may carry in its ext json, such as the online count.
 */
public class MessageDataExt {
    private int onlineCount;

    /**
     * The ext json read, or null when it is not an object of this shape.
     */
    public static MessageDataExt parse(String ext) {
        try {
            return GsonHelper.getInstance().fromJson(ext, MessageDataExt.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
