package com.galvivo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.utils.GlobalApp;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller of a movie being cast: pause, seek and stop reach the device; stopping hands the
 * movie back to the player and closes the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class CastControllerActivityTest {

    private final List<DLNAEvent> events = new ArrayList<>();

    @Before
    public void castAMovie() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), new AndroidUpnpServiceImpl().onBind(null));
        DlnaManager.getInstance().setOnDevicesChangeListener(
                devices -> DlnaControlManager.getInstance().setSelectedDevice(devices.get(0)));
        DlnaManager.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
        new CastProvider().play("http://media.example/movie.mp4", "Movie", null);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DlnaManager.getInstance().destroy();
    }

    @Subscribe
    public void onDLNAEvent(DLNAEvent event) {
        events.add(event);
    }

    @Test
    public void pausesSeeksAndStopsTheCast() {
        StandInRenderer renderer = StandInRenderer.get();
        assertEquals(StandInRenderer.PLAYING, renderer.getTransportState());
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView playButton = activity.findViewById(R.id.btn_cast_play);

        playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StandInRenderer.PAUSED_PLAYBACK, renderer.getTransportState());
        assertEquals(activity.getString(R.string.cast_controller_play), playButton.getText().toString());

        SeekBar progress = activity.findViewById(R.id.sb_cast_progress);
        assertEquals(StandInRenderer.MEDIA_DURATION_MS, progress.getMax());
        progress.setProgress(120_000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120_000, renderer.getPositionMs());

        activity.findViewById(R.id.btn_cast_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StandInRenderer.STOPPED, renderer.getTransportState());
        assertEquals(1, events.size());
        assertEquals(DLNAEvent.TYPE_STOPPED, events.get(0).type);
        assertTrue(activity.isFinishing());
    }
}
