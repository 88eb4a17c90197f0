/*
 * Contract for a chat panel exposed as a View that can be configured, switched between modes and
 * released.
 */
package com.galvivo.plugin.chat;

import android.view.View;

public interface IChatView {

    void setConfig(ChatViewConfiguration config);

    View getChatView();

    void release();

    void setMode(int mode);

}
