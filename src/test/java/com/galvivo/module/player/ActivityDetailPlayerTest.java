package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.player.menus.SourceMenuView;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailPlayerTest {
    private static final int DRAMA_ID = 103;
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
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static View findEpisode(ViewGroup episodes, String title) {
        for (int i = 0; i < episodes.getChildCount(); i++) {
            if (title.contentEquals(((android.widget.TextView) episodes.getChildAt(i)).getText())) {
                return episodes.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void opensMovieSwitchesEpisodeAndSourcePlaysAndKeepsRecord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailPlayer.class)
                .putExtra("movieId", DRAMA_ID);
        ActivityController<ActivityDetailPlayer> controller = Robolectric.buildActivity(ActivityDetailPlayer.class, intent).setup();
        ActivityDetailPlayer activity = controller.get();

        waitFor(() -> activity.getCurrentVideoBean() != null);
        DramaVideosBean first = activity.getCurrentVideoBean();
        assertEquals(DRAMA_ID, first.getDramaId());

        // play from the cover's play button
        activity.findViewById(R.id.iv_play).performClick();
        waitFor(() -> activity.getVideoPlayer().getCorePlayer().getCurrentStatus() == 3);

        // another episode from the episode list
        PlayerDetailLayout layout = activity.findViewById(R.id.player_detail_player);
        ViewGroup episodes = layout.detailFragment.getView().getRootView().findViewById(R.id.layout_episodes);
        assertNotNull(episodes);
        findEpisode(episodes, "2").performClick();
        waitFor(() -> activity.getCurrentVideoBean().getEpisode() == 2);
        DramaVideosBean episode2 = activity.getCurrentVideoBean();

        // the same episode from another source
        SourceMenuView sourceMenu = episodes.getRootView().findViewById(R.id.source_menu_view);
        DramaVideosBean otherSource = null;
        for (DramaVideosBean v : sourceMenu.getDramaBean().getVideos()) {
            if (v.getEpisode() == 2 && !v.getSource().equals(episode2.getSource())) {
                otherSource = v;
            }
        }
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(otherSource));
        assertNotEquals(episode2.getSource(), activity.getCurrentVideoBean().getSource());

        activity.findViewById(R.id.iv_play).performClick();
        waitFor(() -> activity.getVideoPlayer().getCorePlayer().getCurrentStatus() == 3);
        String playing = activity.getCurrentVideoBean().getPath();

        controller.pause().stop();
        waitFor(() -> {
            VideoRecord record = VideoRecordService.findRecordById(DRAMA_ID);
            return record != null && playing.equals(record.getVideoUrl());
        });
        controller.destroy();
    }
}
