/*
 * Checks the interstitial and reward dialogs against the cloud config from a StubServer shared by
 * the class. The callback records each event as a string in told, so a test can compare the whole
 * sequence of show, reward, close and fail. Reward timing is driven by idling the main looper for
 * set spans of time. The tests expect place 1 to hold an own ad, place 7 a reward ad, place 3 to
 * be closed, and place 2 to go to a third-party provider.
 */
package com.galvivo.adv.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galvivo.adv.AdvServerConfig;
import com.galvivo.adv.R;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.stubserver.StubServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvDialogsTest {
    private static StubServer server;
    /**
     * A new list for each test, since JUnit makes a new instance for each test method.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Records each call as a string, so one assertion covers both the order and the reward amount.
     */
    private final IThirdAdCallback callback = new IThirdAdCallback() {
        @Override
        public void onAdShow() {
            told.add("show");
        }

        @Override
        public void onAdReward(int coins) {
            told.add("reward " + coins);
        }

        @Override
        public void onAdClose() {
            told.add("close");
        }

        @Override
        public void onAdFail() {
            told.add("fail");
        }
    };
    private Activity activity;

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
        MobclickAgent.eventCounts.clear();
    }

    @Test
    public void interstitialShowsTheOwnAdOfItsPlaceAndReportsTheShow() {
        AdvInterstitialDialog.showDialog(activity, 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the place's first ad is for the other platform and is left out
        assertEquals("会员首月特惠", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // One show is counted when the dialog opens.
        assertEquals(Integer.valueOf(1), MobclickAgent.eventCounts.get("adv_show"));
    }

    @Test
    public void rewardDialogGivesTheRewardAfterItsTimeThenTellsTheClose() {
        AdvRewardDialog.show(activity, 7, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // onAdShow arrives as soon as the dialog shows.
        assertEquals(List.of("show"), told);

        // No reward after 10 s, but one by 16 s, so the reward time falls between 10 and 16
        // seconds, and it pays 5 coins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("show"), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("show", "reward 5"), told);

        // Closing after the reward reports close, with no second reward.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("show", "reward 5", "close"), told);
    }

    @Test
    public void closingTheRewardEarlyGivesNoReward() {
        AdvRewardDialog.show(activity, 7, callback);
        // Closes at 5 s, then idles well past the reward time; no reward arrives after the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("show", "close"), told);
    }

    @Test
    public void aClosedPlaceShowsNothingAndTheRewardFails() {
        AdvInterstitialDialog.showDialog(activity, 3);
        // A closed place opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        AdvRewardDialog.show(activity, 3, callback);
        assertNull(ShadowDialog.getLatestDialog());
        // Only the reward call reports fail, since the interstitial call takes no callback.
        assertEquals(List.of("fail"), told);
    }

    @Test
    public void aThirdPartyPlaceShowsThroughItsProvider() {
        List<String> shown = new ArrayList<>();
        // A real AdmobProvider is set up and registered, so the dialog code finds it through
        // ComponentManager.
        AdmobProvider provider = new AdmobProvider();
        provider.init(activity);
        provider.setThirdAdListener(new IThirdAdListener() {
            @Override
            public void onShow(String type) {
                shown.add(type);
            }

            @Override
            public void onClick(String type) {
            }
        });
        ComponentManager.getInstance().register(provider);

        // the first call loads the interstitial, the next one shows it
        AdvInterstitialDialog.showDialog(activity, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is shown after the first call, which only loads.
        assertTrue(shown.isEmpty());
        AdvInterstitialDialog.showDialog(activity, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("interstitial"), shown);
        // The third-party ad is shown by the provider, not as one of this module's dialogs.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
