/*
 * Listens to a live room's chat connection and turns its messages into on-screen danmu. Connection
 * and read events are only logged. Received, event and sent messages all go through
 * dispatchMessage, which posts them to a WorkHandler whose handleMessage shows text messages as
 * danmu. dispatchMessage also credits the COMMENT_LIVE task for text messages from sender type 1.
 */
package com.galvivo.module.live;

import android.os.Message;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;

public class LiveMessageObserver implements IMessageObserver, WorkHandler.IWorkHandler {

    /**
     * Bound to this observer, so the messages it sends come back to handleMessage.
     */
    private WorkHandler workHandler = new WorkHandler(this);

    private IDanmuManagerProvider danmuProvider = ComponentManager.getInstance()
            .getProvider(IDanmuManagerProvider.class);

    /**
     * Only the danmu display goes through the handler; the COMMENT_LIVE task runs directly on the
     * calling thread, and only for text messages (type 1) whose sender type is 1.
     */
    private void dispatchMessage(MessageData data) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = data;
        workHandler.sendMessage(message);
        if (data.getSenderType() == 1) {
            if (data.getMessageType() == 1) {
                TaskHelper.getInstance().executeTask(TaskHelper.TaskType.COMMENT_LIVE);
            }
        }
    }

    @Override
    public void onError(MessageException exception) {
        DLog.d("ActivityLive", "onConnectionError");
    }

    @Override
    public void onOpen() {
        DLog.d("ActivityLive", "onConnectionSuccess");
    }

    @Override
    public void onMessageError(MessageData data, MessageException exception) {
        DLog.d("ActivityLive", "onJoinFailed");
    }

    @Override
    public void onMessageRead(MessageData data) {
        DLog.d("ActivityLive", "onJoinSuccess");
    }

    @Override
    public void onMessageReceived(MessageData data) {
        DLog.d("ActivityLive", "onMessageReceived");
        dispatchMessage(data);
    }

    @Override
    public void onMessage(MessageData data) {
        DLog.d("ActivityLive", "onMessageEvent");
        dispatchMessage(data);
    }

    @Override
    public void onMessageSent(MessageData data) {
        DLog.d("ActivityLive", "onMessageSent");
        dispatchMessage(data);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            MessageData messageData = (MessageData) msg.obj;
            if (messageData.getMessageType() == 1) {
                String message = messageData.getContent();
                // Content longer than 20 characters is cut to its first 19, so a 30-character
                // message shows 19; content of 20 or fewer characters passes unchanged.
                if (message.length() > 20) {
                    message = message.substring(0, 19);
                }
                // Colours are ARGB: opaque red for sender type 1, opaque light grey for any other
                // sender.
                danmuProvider.sendInstant(message, messageData.getSenderType() == 1 ? 0xffff0000 : 0xffdadada);
            }
        }
    }
}
