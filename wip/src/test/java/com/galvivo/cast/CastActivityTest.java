package com.galvivo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Casting a movie of the server: the player opens the device list through the cast provider, the
 * stand-in renderer shows up, and a tap casts the movie to it from where the player was.
 */
@RunWith(RobolectricTestRunner.class)
public class CastActivityTest {

    private final List<DLNAEvent> events = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        server = StubServer.start();
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), new AndroidUpnpServiceImpl().onBind(null));
        ComponentManager.getInstance().register(new CastProvider());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DlnaManager.getInstance().destroy();
        server.stop();
    }

    @Subscribe
    public void onDLNAEvent(DLNAEvent event) {
        events.add(event);
    }

    @Test
    public void castsTheMovieToTheFoundDevice() {
        DramaBean drama = BirdApiService.getInstance().getDramaDetail("101", new HashMap<>()).blockingFirst().getData();
        DramaVideosBean video = drama.getVideos().get(0);
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        provider.startActivity(GlobalApp.getContext(), video.getPath(), drama.getName(), 30_000);

        CastActivity activity = Robolectric.buildActivity(CastActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout devices = activity.findViewById(R.id.layout_content);
        assertEquals(1, devices.getChildCount());
        TextView deviceName = devices.getChildAt(0).findViewById(R.id.tv_cast_device_name);
        assertEquals(StandInRenderer.get().getDetails().getFriendlyName(), deviceName.getText().toString());

        devices.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInRenderer renderer = StandInRenderer.get();
        assertEquals(video.getPath(), renderer.getUri());
        assertEquals(StandInRenderer.PLAYING, renderer.getTransportState());
        assertTrue(renderer.getPositionMs() >= 30_000);
        assertEquals(1, events.size());
        assertEquals(DLNAEvent.TYPE_CASTED, events.get(0).type);
        assertEquals(CastControllerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshSearchesAgain() {
        CastActivity activity = Robolectric.buildActivity(CastActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout devices = activity.findViewById(R.id.layout_content);
        assertEquals(1, devices.getChildCount());

        activity.findViewById(R.id.iv_refresh).performClick();
        assertEquals(0, devices.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, devices.getChildCount());
    }
}
