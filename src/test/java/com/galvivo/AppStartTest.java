package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ServerSession;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.GCDefaultConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the launcher: the splash goes to the tab screen, whose bar holds the tabs the server's
 * config lists, and each tab shows its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        // the Application's own start fetched the cloud config before the server was set
        ((BirdApplication) RuntimeEnvironment.getApplication()).initGlobalConfig();
        ServerSession.waitFor(() -> !GCDefaultConst.getHomeTabs().isEmpty()
                && GlobalConfig.getInstance().getString("config.index.hotrecommend", null) != null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void welcomeOpensTheTabScreenAndEveryListedTabShowsItsFragment() throws Exception {
        Robolectric.buildActivity(ActivityWelcome.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ActivityTab.class.getName(), next.getComponent().getClassName());

        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class, next).setup().get();
        List<String> listed = new ArrayList<>();
        for (HomeTabs tabs : GCDefaultConst.getHomeTabs()) {
            if (tabs.isShow()) {
                listed.add(tabs.getKey());
            }
        }
        LinearLayout bar = tab.findViewById(R.id.layout_tabs);
        assertEquals(listed.size(), bar.getChildCount());
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            String key = (String) button.getTag();
            assertEquals(listed.get(i), key);
            button.performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Fragment shown = tab.getSupportFragmentManager().findFragmentByTag(key);
            assertNotNull(key, shown);
            assertTrue(key, shown.isVisible());
            assertEquals(TabHelper.createFragment(key, null, null).getClass(), shown.getClass());
        }
    }

    @Test
    public void aDeepLinkOnTheTabScreenOpensItsMovie() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("galvivo://open?movieId=103"));
        Robolectric.buildActivity(ActivityTab.class, link).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getIntExtra("movieId", -1));
    }
}
