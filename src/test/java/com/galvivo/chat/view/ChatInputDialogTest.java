package com.galvivo.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message typed with an emoji from the panel in a room's input dialog reaches the room's
 * chat as sent, and another user's message in the room arrives from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputDialogTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        UserProvider.getInstance().logout();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messageWithEmojiReachesTheRoomAndOthersArrive() throws Exception {
        boolean[] loggedIn = {false};
        UserProvider.getInstance().requestLoginByName("alice", "alice123", false, new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                loggedIn[0] = true;
            }

            @Override
            public boolean onFailure(Throwable e) {
                return true;
            }
        });
        waitFor(() -> loggedIn[0] && UserProvider.getInstance().isLogin());

        List<MessageData> sent = new CopyOnWriteArrayList<>();
        List<MessageData> received = new CopyOnWriteArrayList<>();
        IMessageObserver room = new IMessageObserver() {
            public void onOpen() {}
            public void onMessage(MessageData message) {}
            public void onMessageError(MessageData message, MessageException error) {}
            public void onError(MessageException error) {}
            public void onMessageSent(MessageData message) { sent.add(message); }
            public void onMessageReceived(MessageData message) { received.add(message); }
            public void onMessageRead(MessageData message) {}
        };
        MessageHandler.getInstance().joinRoom(1, room);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatInputDialog.show(activity, 1);
        ChatInputDialog dialog = (ChatInputDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_emoji).performClick();
        waitFor(() -> find(dialog.findViewById(R.id.emoji_layout), EmojinItemCard.class) != null);
        find(dialog.findViewById(R.id.emoji_layout), EmojinItemCard.class).performClick();
        String emoji = Emojicon.getEmojicons(1)[0].getEmoji();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_content)).append("晚上好");
        dialog.findViewById(R.id.tv_send).performClick();

        waitFor(() -> sent.size() == 1);
        assertEquals(emoji + "晚上好", sent.get(0).getContent());
        assertEquals(1, sent.get(0).getSenderType());

        Matcher token = Pattern.compile("\"token\":\"([0-9a-f]{32})\"").matcher(post("api/user/login.do", "username=bob&password=bob123"));
        assertTrue(token.find());
        post("api/live/message/send", "token=" + token.group(1) + "&roomId=2&content=" + URLEncoder.encode("别的房间", "UTF-8"));
        post("api/live/message/send", "token=" + token.group(1) + "&roomId=1&content=" + URLEncoder.encode("你好 " + emoji, "UTF-8"));

        waitFor(() -> received.size() == 1);
        Thread.sleep(1200);
        assertEquals(1, received.size());
        assertEquals("你好 " + emoji, received.get(0).getContent());
        assertEquals("Bob", received.get(0).getNickname());
        assertEquals(1, sent.size());
        MessageHandler.getInstance().leaveRoom(1);
    }
}
