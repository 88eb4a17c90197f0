/*
 * Drives HivePlayerActivity with a playUrl extra and advances the main looper's clock to let
 * playback run. The first test checks playing, a user pause that survives a pause and resume, the
 * watch time stored in preferences, and the speed menu. The second sets a free-time limit and
 * checks that playback stops and the listener is told once.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.views.IjkSettings;

@RunWith(RobolectricTestRunner.class)
public class HivePlayerActivityTest {

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playsPausesAndCountsWatchTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HivePlayerActivity.class)
                .putExtra("playUrl", "http://localhost/media/1.m3u8");
        ActivityController<HivePlayerActivity> controller = Robolectric.buildActivity(HivePlayerActivity.class, intent).setup();
        HiveVideoPlayer player = controller.get().findViewById(R.id.video_player);

        // Runs every main-looper task due within three simulated seconds, which is long enough for
        // playback to start and progress.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The core player reports status 3 while playing and 4 after a pause, as the assertions
        // below pair them.
        assertEquals(3, player.getCorePlayer().getCurrentStatus());
        assertTrue(player.getPlayerAdapter().getCurrentPlayProgress() > 0);
        // After three seconds the stored watch time must reach at least 2, which leaves a second
        // for start-up.
        assertTrue(DefaultSPTools.getInstance().getLong(PlayerAdapter.KEY_WATCH_TIME, 0L) >= 2);

        // the controller's play button pauses, and a lifecycle resume leaves a user pause alone
        player.findViewById(R.id.image_play).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, player.getCorePlayer().getCurrentStatus());
        // Drives the activity through a lifecycle pause and resume. The status stays 4, so resume
        // does not restart a pause the user chose.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, player.getCorePlayer().getCurrentStatus());

        // the settings menu's 2x row sets the speed
        ViewGroup speeds = player.findViewById(R.id.layout_menu_speed);
        // Index 5 counts the children of the speed layout. If rows are added before the 2x row,
        // another speed is picked.
        speeds.getChildAt(5).performClick();
        assertEquals(2f, IjkSettings.getInstance().getSpeed(), 0f);
        // Destroys the activity and releases its player before the next test runs.
        controller.destroy();
    }

    @Test
    public void freeTimePausesAndTellsTheListener() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HivePlayerActivity.class)
                .putExtra("playUrl", "http://localhost/media/2.m3u8");
        ActivityController<HivePlayerActivity> controller = Robolectric.buildActivity(HivePlayerActivity.class, intent).setup();
        HiveVideoPlayer player = controller.get().findViewById(R.id.video_player);
        // A one-element array lets the anonymous listener update a counter from the enclosing
        // method.
        int[] shown = {0};
        player.setOnControllerListener(new OnControllerListener() {
            @Override
            public int getCurrentPlayDuration() {
                return 0;
            }

            @Override
            public int getCurrentPlayProgress() {
                return 0;
            }

            @Override
            public void onFreeWatchViewShow(int visible) {
                shown[0]++;
            }
        });
        // With a free time of 2 and five simulated seconds run, playback must stop early. Progress
        // stays below 3000 and the free-watch view is shown once.
        player.setFreeTime(2);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(4, player.getCorePlayer().getCurrentStatus());
        assertEquals(1, shown[0]);
        assertTrue(player.getPlayerAdapter().getCurrentPlayProgress() < 3000);
        controller.destroy();
    }
}
