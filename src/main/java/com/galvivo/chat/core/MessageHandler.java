/*
 * One shared instance keeps four maps keyed by room: observers, poll futures, the highest message
 * id seen, and the ids of this user's own sent messages. joinRoom adds an observer and starts one
 * repeating poll for the room. sendMessage queues a send on the same single thread. leaveRoom
 * cancels the poll and drops the room's observers and last id. Each poll asks for messages after
 * the last id and hands them to the room's observers, skipping ids found in the sent set.
 */
package com.galvivo.chat.core;

import android.text.TextUtils;

import com.galvivo.chat.net.MessageApi;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The rooms this client is in. A joined room's messages are polled from the server (each poll asks
 * for those after the last one seen) and handed to the room's observers; sends and polls run one
 * after the other on one thread, so a message this user sent is handed on once, as sent.
 * Observers are called on that thread.
 */
public class MessageHandler {
    private static final MessageHandler INSTANCE = new MessageHandler();
    private static final long POLL_INTERVAL_MS = 1000;

    /**
     * A single thread runs polls and sends in order, so a send's id is in sentIds before any later
     * poll runs.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<Integer, List<IMessageObserver>> observers = new ConcurrentHashMap<>();
    private final Map<Integer, ScheduledFuture<?>> polls = new ConcurrentHashMap<>();
    /**
     * The key is absent until a room's first successful poll; its presence means onOpen has been
     * delivered.
     */
    private final Map<Integer, Integer> lastIds = new ConcurrentHashMap<>();
    private final Set<Integer> sentIds = ConcurrentHashMap.newKeySet();
    private MessageApi api;

    public static MessageHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Created on first use; synchronized so two threads cannot each create an api.
     */
    private synchronized MessageApi api() {
        if (api == null) {
            api = NetHelper.create(MessageApi.class);
        }
        return api;
    }

    public void registerObserver(int roomId, IMessageObserver observer) {
        List<IMessageObserver> list = observers.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>());
        // A duplicate observer is ignored, so registering twice does not double the callbacks.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    private List<IMessageObserver> observersOf(int roomId) {
        List<IMessageObserver> list = observers.get(roomId);
        // An unknown or left room yields an empty list, so the loops that use it call no one.
        return list != null ? list : new CopyOnWriteArrayList<>();
    }

    public void joinRoom(int roomId, IMessageObserver observer) {
        registerObserver(roomId, observer);
        if (!polls.containsKey(roomId)) {
            // Runs at once, then 1000 ms after each poll finishes. Because the delay is fixed, a
            // slow request pushes the next poll back. A second joinRoom for the same room only
            // adds the observer.
            polls.put(roomId, executor.scheduleWithFixedDelay(() -> poll(roomId), 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS));
        }
    }

    public void leaveRoom(int roomId) {
        ScheduledFuture<?> poll = polls.remove(roomId);
        if (poll != null) {
            // cancel(false) lets a poll already running finish; the observers removed just below
            // no longer reach it through observersOf.
            poll.cancel(false);
        }
        observers.remove(roomId);
        lastIds.remove(roomId);
    }

    private void poll(int roomId) {
        // Checked before the request, so a failed first poll sends onError and leaves onOpen for
        // the first successful one.
        boolean first = !lastIds.containsKey(roomId);
        List<MessageData> messages;
        try {
            // afterId 0 on the first poll asks for the room's messages from the start.
            // blockingFirst holds the single thread until the reply arrives.
            BaseResult<List<MessageData>> result = api().list(roomId, lastIds.getOrDefault(roomId, 0)).blockingFirst();
            check(result);
            messages = result.getData();
        } catch (Exception e) {
            for (IMessageObserver observer : observersOf(roomId)) {
                observer.onError(error(e));
            }
            return;
        }
        if (first) {
            // Set to 0 so computeIfPresent below can raise it; without the key, the last id would
            // never be stored.
            lastIds.put(roomId, 0);
            for (IMessageObserver observer : observersOf(roomId)) {
                observer.onOpen();
            }
        }
        if (messages == null) {
            return;
        }
        for (MessageData message : messages) {
            // Example: the last id is 7 and the messages are 8 and 9, so it becomes 9 and the next
            // poll asks after 9. Math.max keeps it from going down.
            lastIds.computeIfPresent(roomId, (k, v) -> Math.max(v, message.getId()));
            // remove both tests the id and clears it, so this user's own message is skipped once
            // while the last id still advances.
            if (sentIds.remove(message.getId())) {
                continue;
            }
            for (IMessageObserver observer : observersOf(roomId)) {
                observer.onMessageReceived(message);
            }
        }
    }

    public void sendMessage(MessageData message) {
        executor.execute(() -> {
            try {
                BaseResult<MessageData> result = api().send(message.getRoomId(), message.getContent()).blockingFirst();
                check(result);
                MessageData sent = result.getData();
                // Gets the same sender type 1 that MessageParser sets on this user's messages.
                sent.setSenderType(1);
                sentIds.add(sent.getId());
                for (IMessageObserver observer : observersOf(message.getRoomId())) {
                    observer.onMessageSent(sent);
                }
            } catch (Exception e) {
                // The caller's own message, not a server copy, is marked with status 4 and passed
                // to onMessageError.
                message.setStatus(4);
                for (IMessageObserver observer : observersOf(message.getRoomId())) {
                    observer.onMessageError(message, error(e));
                }
            }
        });
    }

    private static void check(BaseResult<?> result) throws MessageException {
        // Any code other than 200 becomes a MessageException carrying the server's text; poll and
        // sendMessage catch it.
        if (result.getCode() != 200) {
            throw new MessageException(result.getMessage(), null);
        }
    }

    private static MessageException error(Exception e) {
        if (e instanceof MessageException) {
            return (MessageException) e;
        }
        // A fixed fallback text is used when the exception has no message.
        return new MessageException(TextUtils.isEmpty(e.getMessage()) ? "网络错误" : e.getMessage(), e);
    }
}
