/*
 * Checks where a click on an ad leads, using the cloud config from a StubServer shared by the
 * whole class. An own ad opens a web page and counts a click. A splash ad whose target is an app
 * link sends that link to this app with the ad attached. A reward ad whose target is an APK posts
 * a DownloadEvent on the EventBus and starts no screen. setUp reloads the config and gives each
 * test a fresh plain Activity and empty event counts.
 */
package com.galvivo.adv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.galvivo.adv.AdvServerConfig;
import com.galvivo.adv.R;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvRewardDialog;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.stubserver.StubServer;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvSchemaCenterTest {
    /**
     * Static so one server serves every test in the class; startServer starts it and stopServer
     * stops it.
     */
    private static StubServer server;
    private Activity activity;

    /**
     * EventBus subscriber that records the URL of each DownloadEvent, in order.
     */
    public static class DownloadAsked {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onDownloadEvent(DownloadEvent event) {
            urls.add(event.data);
        }
    }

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
        AdvServerConfig.load(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the event counts so each test sees only its own.
        MobclickAgent.eventCounts.clear();
    }

    @Test
    public void anOwnAdsClickOpensItsWebPageAndReportsTheClick() {
        AdvInterstitialDialog.showDialog(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // iv_adv is the ad image; clicking it follows the ad's target.
        dialog.findViewById(R.id.iv_adv).performClick();

        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/vip", opened.getDataString());
        assertEquals(Integer.valueOf(1), MobclickAgent.eventCounts.get("adv_click"));
        // Following the target also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAppSchemaTargetGoesToTheAppWithTheAd() {
        AdvSplashView splash = new AdvSplashView(activity);
        activity.setContentView(splash);
        splash.loadSplash();
        splash.findViewById(R.id.iv_adv).performClick();

        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("galvivo://open?movieId=103", opened.getDataString());
        // The intent is bound to this app's package, so only this app can take the link.
        assertEquals(activity.getPackageName(), opened.getPackage());
        // The ad travels with the link as a serialized AdvItemModel under adItemData.
        assertEquals(1, ((AdvItemModel) opened.getSerializableExtra("adItemData")).getAdId());
        // SchemaCenter reports this click when the app takes the link
        assertNull(MobclickAgent.eventCounts.get("adv_click"));
    }

    @Test
    public void anApkTargetAsksTheScreenInFrontToDownloadIt() {
        DownloadAsked asked = new DownloadAsked();
        // Registered only around the click. The finally block unregisters it even if the click
        // throws, so it does not catch events from later tests.
        EventBus.getDefault().register(asked);
        try {
            AdvRewardDialog.show(activity, 7, new IThirdAdCallback() {
                @Override
                public void onAdReward(int coins) {
                }

                @Override
                public void onAdClose() {
                }
            });
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_adv).performClick();
        } finally {
            EventBus.getDefault().unregister(asked);
        }
        // Exactly one download request, for the APK on the StubServer.
        assertEquals(List.of(server.url() + "/download/app.apk"), asked.urls);
        // No activity is started for an APK target.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
