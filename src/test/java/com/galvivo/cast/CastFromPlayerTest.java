/*
 * Starts a ServerSession for each test and binds the UPnP service in-process. It then walks the
 * whole cast round trip through real activities, each built from the intent the previous one
 * started: detail player, device list, controller. waitFor idles the main looper 100 ms at a time,
 * with a 10 ms real sleep, because loading and playback move on other threads. tearDown destroys
 * DlnaManager and stops the session after every test.
 */
package com.galvivo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.module.ServerSession;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.ShareHelper;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Casting from a movie playing in the detail player: its cast button opens the device list, the
 * device takes the movie while the player pauses behind its cast view, and stopping from the
 * controller gives the movie back to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class CastFromPlayerTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), new AndroidUpnpServiceImpl().onBind(null));
    }

    @After
    public void tearDown() {
        DlnaManager.getInstance().destroy();
        session.stop();
    }

    /**
     * At most 200 rounds, about 20 s of looper time and 2 s of real sleep; the condition is
     * checked once more after the loop.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void playingMovieIsCastControlledAndTakenBack() throws Exception {
        // the user has shared the movie, which casting asks for first
        ShareHelper.setShared(BirdApiService.getInstance().getDramaDetail("103", new HashMap<>()).blockingFirst().getData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailPlayer.class).putExtra("movieId", 103);
        ActivityDetailPlayer detail = Robolectric.buildActivity(ActivityDetailPlayer.class, intent).setup().get();
        // The detail page loads its video asynchronously, so the play button is clicked only once
        // a video bean is there.
        waitFor(() -> detail.getCurrentVideoBean() != null);
        detail.findViewById(R.id.iv_play).performClick();
        HiveVideoPlayer player = detail.getVideoPlayer();
        // The test waits for core status 3 before casting, and later checks that the player has
        // left it.
        waitFor(() -> player.getCorePlayer().getCurrentStatus() == 3);
        String movie = player.getCurrentPlayUrl();

        player.findViewById(R.id.image_cast).performClick();
        // The cast button only starts an intent, so CastActivity is built from the intent the
        // detail activity started.
        CastActivity cast = Robolectric.buildActivity(CastActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> ((LinearLayout) cast.findViewById(R.id.layout_content)).getChildCount() == 1);
        ((LinearLayout) cast.findViewById(R.id.layout_content)).getChildAt(0).performClick();
        waitFor(() -> StandInRenderer.get().getTransportState().equals(StandInRenderer.PLAYING));
        // The renderer must receive the very url the player was playing.
        assertEquals(movie, StandInRenderer.get().getUri());
        assertTrue(player.isDlnaVisible());
        // While the device plays, the player shows its cast view and no longer reports status 3.
        assertTrue(player.getCorePlayer().getCurrentStatus() != 3);

        CastControllerActivity controller = Robolectric.buildActivity(CastControllerActivity.class,
                shadowOf(cast).getNextStartedActivity()).setup().get();
        // Stop in the controller has to reach the player as well: its cast view hides once the
        // cast ends.
        controller.findViewById(R.id.btn_cast_stop).performClick();
        waitFor(() -> !player.isDlnaVisible());
        assertEquals(StandInRenderer.STOPPED, StandInRenderer.get().getTransportState());
        assertFalse(player.isDlnaVisible());
    }
}
