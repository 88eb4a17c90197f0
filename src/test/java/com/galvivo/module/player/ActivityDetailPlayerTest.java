/*
 * Exercises the drama detail player against a session logged in before each test. The tests cover
 * opening a drama through the app's start method, playing, and switching episode and source. They
 * also cover saving and resuming the watch record, moving on at an episode's end, comments,
 * favourite, rating, danmu and the share QR code. open() keeps the controller so tearDown can
 * destroy it before the session stops. inDetail reaches views inside the detail fragment, and
 * waitFor polls results while idling the main looper.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.module.Screens;
import com.galvivo.module.ServerSession;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.views.DialogQrcode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailPlayerTest {
    /**
     * The drama every test opens. Watch records are also read back under this id.
     */
    private static final int DRAMA_ID = 103;
    private ServerSession session;
    /**
     * Each open replaces it, so tearDown destroys only the last screen opened. Tests that open
     * twice destroy the first screen themselves.
     */
    private ActivityController<ActivityDetailPlayer> controller;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        session.login("alice", "alice123");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        session.stop();
    }

    /** Counts rounds, not clock time: the sandbox's clock is not the wall clock. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper to run posted work, then sleeps 20 ms so background
        // threads can deliver. At most 500 rounds run, so the sleeps total no more than 10 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets work posted during the last round run before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the movie as the app does, through ActivityDetailPlayer.start, and waits for its detail. */
    private ActivityDetailPlayer open() throws Exception {
        // A plain activity receives the intent that start builds. That intent then builds the real
        // screen, so the extras the app sets are the ones used.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailPlayer.start(from, DRAMA_ID);
        controller = Robolectric.buildActivity(ActivityDetailPlayer.class, shadowOf(from).getNextStartedActivity()).setup();
        // The screen counts as loaded once its current episode bean is set.
        waitFor(() -> controller.get().getCurrentVideoBean() != null);
        return controller.get();
    }

    private View inDetail(int id) {
        PlayerDetailLayout layout = controller.get().findViewById(R.id.player_detail_player);
        // Searches only the detail fragment's view, so an id that also appears elsewhere on the
        // screen resolves to the detail copy.
        return layout.detailFragment.getView().findViewById(id);
    }

    /**
     * Returns the first direct child that is a TextView with exactly this text, or null. Only one
     * level is searched.
     */
    private static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Fills the input of the most recently shown dialog and presses send. It returns that dialog
     * so callers can wait for it to close.
     */
    private static Dialog type(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
        return input;
    }

    @Test
    public void opensMovieSwitchesEpisodeAndSourcePlaysAndKeepsRecord() throws Exception {
        ActivityDetailPlayer activity = open();
        assertEquals(DRAMA_ID, activity.getCurrentVideoBean().getDramaId());
        activity.findViewById(R.id.iv_play).performClick();
        // Waits for the core player to report status 3 after the play click, before any switch is
        // tried.
        waitFor(() -> activity.getVideoPlayer().getCorePlayer().getCurrentStatus() == 3);

        // The episode children are labelled with their numbers, and tapping "2" must make episode
        // 2 current.
        child((ViewGroup) inDetail(R.id.layout_episodes), "2").performClick();
        waitFor(() -> activity.getCurrentVideoBean().getEpisode() == 2);
        DramaVideosBean episode2 = activity.getCurrentVideoBean();
        // another source of the same episode from the source menu
        inDetail(R.id.source_menu_view).performClick();
        // The source menu opens as a popup window, so its rows are taken from the latest popup
        // rather than from the activity.
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menu);
        // Clicks the first row whose source name differs from the current one. If every row
        // matches, nothing is clicked and the next assertion fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!episode2.getSource().contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_2)).getText())) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        String source = activity.getCurrentVideoBean().getSource();
        assertNotEquals(episode2.getSource(), source);
        assertEquals(2, activity.getCurrentVideoBean().getEpisode());
        TextView label = (TextView) inDetail(R.id.tv_source_name);
        // The label puts one of two quality words before the source, chosen by whether the source
        // is named 线路一. For example, a source named 线路二 must show 流畅·线路二.
        waitFor(() -> (("线路一".equals(source) ? "高清·" : "流畅·") + source).contentEquals(label.getText()));

        activity.findViewById(R.id.iv_play).performClick();
        waitFor(() -> activity.getVideoPlayer().getCorePlayer().getCurrentStatus() == 3);
        String playing = activity.getCurrentVideoBean().getPath();
        // Pausing and stopping the screen makes it save the record for the path now playing.
        controller.pause().stop();
        // the save on stop replaces the one made when this source started: read it once the
        // background thread has passed it
        AtomicBoolean saved = new AtomicBoolean();
        ThreadPools.getInstance().execute(() -> saved.set(true));
        waitFor(saved::get);
        // The stored url must be the path of the source switched to, not episode 2's first source.
        assertEquals(playing, VideoRecordService.findRecordById(DRAMA_ID).getVideoUrl());
    }

    @Test
    public void resumesWhereTheRecordStoppedAndGoesOnToTheNextEpisodeAtTheEnd() throws Exception {
        ActivityDetailPlayer first = open();
        first.findViewById(R.id.iv_play).performClick();
        waitFor(() -> first.getVideoPlayer().getCorePlayer().getCurrentStatus() == 3);
        // Seeks to 60000 ms. Destroying the screen afterwards must store at least that much
        // progress under the drama and this path.
        first.getVideoPlayer().seekTo(60000);
        String path = first.getCurrentVideoBean().getPath();
        controller.pause().stop().destroy();
        waitFor(() -> VideoRecordService.getRecordProgress(DRAMA_ID, path) >= 60000);

        ActivityDetailPlayer again = open();
        again.findViewById(R.id.iv_play).performClick();
        CoreVideoPlayer core = again.getVideoPlayer().getCorePlayer();
        // The reopened screen must start playing at or past the saved progress, not from zero.
        waitFor(() -> core.getCurrentStatus() == 3 && core.getCurrentPosition() >= 60000);
        int episode = again.getCurrentVideoBean().getEpisode();
        // Seeks to 100 ms before the end and advances the main looper by one second so the end of
        // playback is handled. The screen must then make the next episode current.
        again.getVideoPlayer().seekTo(core.getDuration() - 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> again.getCurrentVideoBean().getEpisode() == episode + 1);
    }

    @Test
    public void playsFromThePositionItWasOpenedAt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is a start position in milliseconds, so playback must begin at or
        // past 45000.
        ActivityDetailPlayer.start(from, DRAMA_ID, 45000);
        controller = Robolectric.buildActivity(ActivityDetailPlayer.class, shadowOf(from).getNextStartedActivity()).setup();
        ActivityDetailPlayer activity = controller.get();
        waitFor(() -> activity.getCurrentVideoBean() != null);
        activity.findViewById(R.id.iv_play).performClick();
        CoreVideoPlayer core = activity.getVideoPlayer().getCorePlayer();
        waitFor(() -> core.getCurrentStatus() == 3 && core.getCurrentPosition() >= 45000);
    }

    @Test
    public void postsACommentLikesOneAndOpensTheRepliesOfAnother() throws Exception {
        open();
        // The first child of the title view holds the tabs, and its second child is clicked to
        // show the comment page.
        ViewGroup titles = (ViewGroup) ((ViewGroup) inDetail(R.id.title_view)).getChildAt(0);
        titles.getChildAt(1).performClick();
        View edit = inDetail(R.id.tv_edit);
        // The comment list is a sibling of the edit box and is found through their shared parent.
        RecyclerView list = ((View) edit.getParent()).findViewById(R.id.recycler_view);
        waitFor(() -> findCard(list, "第一集节奏很好。") != null);
        // a seed comment tells its own time, not the epoch's
        String time = ((TextView) findCard(list, "第一集节奏很好。").findViewById(R.id.tv_time)).getText().toString();
        assertFalse(time, time.startsWith(RelativeDateFormat.format(new Date(0))));

        edit.performClick();
        Dialog input = type("港口那场戏拍得好");
        // The input dialog closing after send is taken as the post being done.
        waitFor(() -> !input.isShowing());
        // the newest first
        inDetail(R.id.tv_tab_2).performClick();
        waitFor(() -> findCard(list, "港口那场戏拍得好") != null);

        CommentCardImpl card = findCard(list, "港口那场戏拍得好");
        card.findViewById(R.id.tv_up).performClick();
        // The up count changes on screen at once. The server must then record exactly one up for
        // that comment.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_up)).getText().toString());
        waitFor(() -> upCount(card.comment.getId()) == 1);

        // the hottest first: a comment's replies open its detail, which lists them
        inDetail(R.id.tv_tab_1).performClick();
        waitFor(() -> findCard(list, "第一集节奏很好。") != null);
        findCard(list, "第一集节奏很好。").findViewById(R.id.layout_replay).performClick();
        RecyclerView replies = inDetail(R.id.comment_detail_layout).findViewById(R.id.recycler_view);
        waitFor(() -> {
            // Scrolling in every round makes the list bind row 1. Only bound rows are children
            // that findCard can see.
            replies.scrollToPosition(1); // below the comment itself
            return findCard(replies, "同意！") != null;
        });
    }

    /**
     * Searches only the list's current children, so a comment that is not bound is not found.
     * Returns null when there is no match.
     */
    private static CommentCardImpl findCard(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof CommentCardImpl && content.equals(((CommentCardImpl) v).comment.getContent())) {
                return (CommentCardImpl) v;
            }
        }
        return null;
    }

    /**
     * Reads the drama's comments straight from the server, up to 100, and returns the matching
     * comment's upCount. It returns -1 when the comment is not on that page. Any I/O or parse
     * error fails the test.
     */
    private int upCount(int commentId) {
        try {
            String json = new String(new URL(session.server.url() + "/api/comment/getMovieCommentList.do?movieId="
                    + DRAMA_ID + "&pageSize=100").openStream().readAllBytes(), StandardCharsets.UTF_8);
            for (JsonElement c : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = c.getAsJsonObject();
                if (o.get("id").getAsInt() == commentId) {
                    return o.get("upCount").getAsInt();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void favouritesTheMovieAndFindsItFavouritedOnItsPageAgain() throws Exception {
        open();
        TextView favorite = (TextView) inDetail(R.id.tv_favorite);
        // The label starts at the unfavourited text, and one click must change it once the server
        // answers.
        assertEquals("收藏", favorite.getText().toString());
        favorite.performClick();
        waitFor(() -> "已收藏".contentEquals(favorite.getText()));
        // The first screen is destroyed before reopening, and the new screen must show the
        // favourite without a click.
        controller.destroy();

        open();
        TextView again = (TextView) inDetail(R.id.tv_favorite);
        waitFor(() -> "已收藏".contentEquals(again.getText()));
        again.performClick();
        // A second click must change the label back.
        waitFor(() -> "收藏".contentEquals(again.getText()));
    }

    @Test
    public void ratesTheMovie() throws Exception {
        open();
        TextView rateButton = (TextView) inDetail(R.id.rating_btn);
        rateButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.rating_bar);
        // The touch position is computed from the bar's width, which is zero until the dialog is
        // laid out.
        waitFor(() -> bar.getWidth() > 0);
        // A touch released at 80% of the width sets the rating, and the label then reads 4.0. So
        // 0.8 of the bar gives 4.0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, 1, 0));
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("我的评分 4.0分", rateButton.getText().toString());
    }

    @Test
    public void sendsADanmu() throws Exception {
        ActivityDetailPlayer activity = open();
        inDetail(R.id.tv_danmu_input).performClick();
        Dialog input = type("前方高能");
        waitFor(() -> !input.isShowing());
        // The sent text must appear as a direct TextView child of the player's danmu view.
        assertTrue(child((ViewGroup) activity.getVideoPlayer().danmuView, "前方高能") != null);
    }

    @Test
    public void opensTheShareQrCode() throws Exception {
        // Loads the app config before the screen opens. The url the card shows is expected under
        // the session server's address.
        Screens.loadConfig();
        ActivityDetailPlayer activity = open();
        inDetail(R.id.tv_share).performClick();
        // Each step of the share flow is a new activity built from the intent the previous one
        // started: detail, then share sheet, then QR card.
        ActivityShare sheet = Robolectric.buildActivity(ActivityShare.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.iv_qrcode).performClick();
        Intent qr = shadowOf(sheet).getNextStartedActivity();
        DialogQrcode card = Robolectric.buildActivity(DialogQrcode.class, qr).setup().get();
        // The QR image and the drama name arrive later, so both are polled together.
        waitFor(() -> ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable() != null
                && ((TextView) card.findViewById(R.id.tv_cover_name)).getText().toString().contains("海港往事"));
        assertEquals("请用浏览器打开：\n" + session.server.url() + "/static/index.html",
                ((TextView) card.findViewById(R.id.tv_url)).getText().toString());
        // the shared link's page names the drama and the invite code
        String page = new String(new URL(BirdFormatUtils.getInviteLink(DRAMA_ID)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page behind the invite link is fetched over HTTP and must carry the logged-in user's
        // invite code.
        assertTrue(page.contains("海港往事") && page.contains(UserProvider.getInstance().getUser().getInviteCode()));
    }
}
