/*
 * Drives the splash ad view under Robolectric against a stub server that is started once for the
 * class. setUp points the ad config at that server, hosts a fresh view in a bare activity, and
 * records each skip or finish callback, in order, in events. The tests advance the main looper's
 * clock instead of waiting in real time, so countdown ticks and the final finish run only when
 * idleFor is called.
 */
package com.galvivo.adv.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adv.AdvServerConfig;
import com.galvivo.adv.R;
import com.galvivo.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvSplashViewTest {
    /**
     * Shared by every test of the class: started before the first test and stopped after the last,
     * so no single test may stop it.
     */
    private static StubServer server;
    /**
     * JUnit makes a new instance for each test, so this list only ever holds the callbacks of that
     * test's own view.
     */
    private final List<String> events = new ArrayList<>();
    private AdvSplashView splash;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Points the ad config at this class's stub server before each test builds and loads its
        // view.
        AdvServerConfig.load(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash = new AdvSplashView(activity);
        activity.setContentView(splash);
        splash.setOnSplashEventListener(new AdvSplashView.OnSplashEventListener() {
            @Override
            public void onSkip() {
                events.add("skip");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
    }

    @Test
    public void splashShowsItsAdForItsDurationThenFinishes() {
        splash.loadSplash();
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_adv).getVisibility());
        assertEquals("跳过 3", skip.getText().toString());

        // After 2500 ms the label has counted down from 3 to 1, one step a second, and no callback
        // has fired yet; one more second, 3500 ms in all, passes the third second, so finish fires
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过 1", skip.getText().toString());
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("finish"), events);
    }

    @Test
    public void skipEndsTheSplashAtOnceAndOnlyOnce() {
        splash.loadSplash();
        splash.findViewById(R.id.tv_skip).performClick();
        // Five seconds is well past the 3-second countdown, so a finish arriving after the skip
        // would show up here as a second event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("skip"), events);
    }
}
