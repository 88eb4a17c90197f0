/*
 * Exercises the live module against a running server session, with real Android views under
 * Robolectric. The live tab builds one pager page per cached room category, and clicking a room
 * card starts the room screen. A room screen plays its HLS stream, and sent or received chat
 * messages reach both the chat list and the danmu view. Screens created by a test are kept in
 * fields so that teardown destroys them before the session stops. The recursive view search and
 * the raw HTTP poster let the tests reach nested widgets and act as a second user.
 */
package com.galvivo.module.live;

import static com.galvivo.module.ServerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.ActivityTab;
import com.galvivo.bird.R;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.ServerSession;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.StatefulLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live tab lists the server's rooms, one page per room category; a room opens and plays; a
 * message with an emoji sent in a room shows in its chat and danmu, as does another user's in that
 * room (not one sent to another room).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {
    /**
     * A new session per test, so logins and posted messages do not leak between tests.
     */
    private ServerSession session;
    /**
     * Null unless the test built the tab screen; checked in teardown.
     */
    private ActivityController<?> tab;
    /**
     * Set by openRoom; a second call in the same test would replace it, so only the last room
     * would be destroyed.
     */
    private ActivityController<ActivityLive> room;

    @Before
    public void start() throws Exception {
        session = ServerSession.start();
    }

    @After
    public void stop() {
        // Destroyed screens leave the default EventBus and their rooms.
        for (ActivityController<?> screen : new ActivityController<?>[] {tab, room}) {
            // Each test builds at most one of the two screens, so the other is still null here.
            if (screen != null) {
                screen.destroy();
            }
        }
        session.stop();
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its children in order, and null when nothing matches. A leaf fails the ViewGroup check
     * at once, so the loop never runs for it.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void liveTabListsRoomsByCategory() throws Exception {
        // The categories must be cached before the tab screen is built, since the live host's
        // pages are counted right after it appears.
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(() -> RoomCategoryHelper.getInstance().getCachedCategories() != null);
        tab = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab activity = (ActivityTab) tab.get();
        activity.selectFragment("f8");
        // Draining the main looper commits the fragment switch, so the live host is among the
        // attached fragments.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentLiveHost host = (FragmentLiveHost) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FragmentLiveHost).findFirst().get();
        // Three pages: the home page at index 0 and two category pages, of which index 1 is titled
        // 热门 and index 2 holds the single music room.
        assertEquals(3, host.getTabFragments().size());
        assertEquals("热门", host.getTabFragments().get(1).getFragmentTag().name);

        FragmentLiveHome home = (FragmentLiveHome) host.getTabFragments().get(0);
        // The home data and the header card load asynchronously; both must be present before the
        // header card can be clicked.
        waitFor(() -> home.getData() != null && home.getData().size() == 3 && find(home.getHeaderView(), LiveRoomCardImpl.class) != null);
        find(home.getHeaderView(), LiveRoomCardImpl.class).performClick();
        // This consumes the started intent, so the room's name is read from the extras of the room
        // screen the click would open.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLive.class.getName(), opened.getComponent().getClassName());
        assertEquals("深夜电影院", ((RespRoomWrapper.DataBean) opened.getSerializableExtra("roomData")).getName());
        ((ViewPager) host.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        FragmentLivePager music = (FragmentLivePager) host.getTabFragments().get(2);
        waitFor(() -> music.getData() != null && music.getData().size() == 1);
        assertEquals("吉他小屋", ((RespRoomWrapper.DataBean) music.getData().get(0).getData()).getName());
    }

    /**
     * Sends a form body by POST, since setting doOutput makes HttpURLConnection use POST. It
     * returns the whole response decoded as UTF-8, and a non-success status surfaces as an
     * IOException from getInputStream.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(session.server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * ActivityLive.start records its intent on the application shadow, which is taken back and
     * used to build and set up the real screen. The controller is kept in the room field for
     * teardown and configuration changes.
     */
    ActivityLive openRoom(int roomId) {
        ActivityLive.start(RuntimeEnvironment.getApplication(), roomId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        room = Robolectric.buildActivity(ActivityLive.class, intent).setup();
        return room.get();
    }

    @Test
    public void roomOpensAndPlays() throws Exception {
        ActivityLive live = openRoom(1);
        HiveVideoPlayer player = find(live.findViewById(R.id.layout_player_holder), HiveVideoPlayer.class);
        waitFor(() -> player.getCorePlayer().getCurrentStatus() == 3);
        // the room's stream: a live HLS playlist from the media server
        assertEquals(session.server.url() + "/media/live/1.m3u8", player.getCurrentPlayUrl());
        // Fetching the URL proves that the media server serves a playlist there, beyond the player
        // merely holding the expected string.
        try (InputStream in = new URL(player.getCurrentPlayUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("#EXTM3U"));
        }
        View chat = find(live.getWindow().getDecorView(), ChatRoomLayout.class);
        assertEquals("深夜电影院", ((TextView) chat.findViewById(com.galvivo.chat.R.id.tv_name)).getText().toString());
    }

    @Test
    public void messageWithEmojiShowsInTheRoomAndItsDanmu() throws Exception {
        // The login comes before opening the room, because a logged-out tap on the input only
        // shows a toast, as chatInputWantsALoginThenSomeText shows.
        session.login("alice", "alice123");
        ActivityLive live = openRoom(1);
        RecyclerView chat = live.findViewById(com.galvivo.chat.R.id.recycler_view);
        // The danmu view comes from the plugin provider and not from the room's layout, so
        // messages are checked where the danmu manager itself adds them.
        ViewGroup danmu = (ViewGroup) ((IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class)).getDanmuView();
        live.findViewById(com.galvivo.chat.R.id.layout_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.galvivo.chat.R.id.iv_emoji).performClick();
        // Half a second of looper time lets the emoji panel lay out its cards before one is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first card found is expected to be the first emoji of the first group, which is why
        // the expected text below is built from getEmojicons(1)[0].
        find(dialog.findViewById(com.galvivo.chat.R.id.emoji_layout), EmojinItemCard.class).performClick();
        ((EditText) dialog.findViewById(com.galvivo.chat.R.id.edit_content)).append("晚上好");
        dialog.findViewById(com.galvivo.chat.R.id.tv_send).performClick();

        String said = Emojicon.getEmojicons(1)[0].getEmoji() + "晚上好";
        waitFor(() -> chat.getAdapter().getItemCount() == 1 && danmu.getChildCount() == 1);
        assertEquals(said, ((TextView) danmu.getChildAt(0)).getText().toString());
        // The sender's own danmu is drawn in opaque red, while another user's message is drawn in
        // 0xffdadada.
        assertEquals(0xffff0000, ((TextView) danmu.getChildAt(0)).getCurrentTextColor());

        // Bob logs in over raw HTTP so his messages come from outside the app. The regex keeps
        // only the hex token from the JSON; if the pattern fails, replaceAll returns the whole
        // body, and the sends would then use that as the token.
        String bob = post("api/user/login.do", "username=bob&password=bob123").replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        // The room-2 message is posted first. The wait below for exactly two items would fail or
        // time out if it had reached room 1's chat or danmu.
        post("api/live/message/send", "token=" + bob + "&roomId=2&content=" + URLEncoder.encode("别的房间", "UTF-8"));
        post("api/live/message/send", "token=" + bob + "&roomId=1&content=" + URLEncoder.encode("你好", "UTF-8"));
        waitFor(() -> chat.getAdapter().getItemCount() == 2 && danmu.getChildCount() == 2);
        assertEquals("你好", ((TextView) danmu.getChildAt(1)).getText().toString());
        assertEquals(0xffdadada, ((TextView) danmu.getChildAt(1)).getCurrentTextColor());
    }

    // Rules the jobs rest on.

    @Test
    public void aRoomTheServerLacksShowsTheErrorViewAndPlaysNothing() throws Exception {
        // Room 99 does not exist on the server, so its lookup fails.
        ActivityLive live = openRoom(99);
        StatefulLayout state = live.findViewById(R.id.layout_state);
        waitFor(() -> state.getState() == AbsStatefulLayout.State.ERROR);
        HiveVideoPlayer player = find(live.findViewById(R.id.layout_player_holder), HiveVideoPlayer.class);
        assertNull(player.getCurrentPlayUrl());
    }

    @Test
    public void chatInputWantsALoginThenSomeText() throws Exception {
        ActivityLive live = openRoom(1);
        View input = live.findViewById(com.galvivo.chat.R.id.layout_input);
        // Checks that the input bar is actually visible and laid out before tapping it, not merely
        // present in the tree.
        assertTrue(input.isShown() && input.getHeight() > 0);
        assertEquals("说点什么…", ((TextView) ((ViewGroup) input).getChildAt(0)).getHint().toString());
        // No user is logged in yet, so the tap only toasts and opens no dialog.
        input.performClick();
        assertEquals("登录后再操作吧", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The same view is tapped again after login; this time the input dialog opens.
        session.login("alice", "alice123");
        input.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with nothing typed toasts an error and still dismisses the dialog.
        dialog.findViewById(com.galvivo.chat.R.id.tv_send).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void danmuShowsTextMessagesCutPastTwentyCharacters() {
        IDanmuManagerProvider danmu = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        ViewGroup shown = (ViewGroup) danmu.createDanmuView(RuntimeEnvironment.getApplication());
        // Messages are fed straight to the observer with no server involved; type 1 counts as text
        // and type 0 does not, so only the first two of the three contents may appear.
        LiveMessageObserver observer = new LiveMessageObserver();
        String[] contents = {"一二三四五六七八九十一二三四五六七八九十一二三四五", "一二三四五六七八九十一二三四五六七八九十", "进入房间"};
        for (int i = 0; i < contents.length; i++) {
            MessageData message = new MessageData();
            message.setContent(contents[i]);
            message.setMessageType(i < 2 ? 1 : 0);
            observer.onMessageReceived(message);
        }
        // The danmu views are added on the main looper, so it is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown.getChildCount());
        // The first content is 25 characters and is shown as its first 19. The second is exactly
        // 20 and is shown unchanged, so the cut applies only above 20.
        assertEquals(contents[0].substring(0, 19), ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals(contents[1], ((TextView) shown.getChildAt(1)).getText().toString());
    }

    @Test
    public void theBarOverThePlayerShowsInLandscapeOnly() {
        ActivityLive live = openRoom(1);
        View bar = live.findViewById(R.id.player_input_view);
        assertEquals(View.GONE, bar.getVisibility());
        // Changing the qualifiers alone does nothing to a running screen; configurationChange
        // delivers the new orientation to it.
        RuntimeEnvironment.setQualifiers("+land");
        room.configurationChange();
        assertEquals(View.VISIBLE, bar.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        room.configurationChange();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
