package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.BirdApplication;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    /** The tab screen (config fetched as the app's start does) with tab f1, the personal centre, chosen. */
    private ActivityTab open() throws Exception {
        ((BirdApplication) RuntimeEnvironment.getApplication()).initGlobalConfig();
        UserTestServer.waitFor(() -> GlobalConfig.getInstance().getString("config.index.hotrecommend", null) != null);
        ActivityTab tab = server.open(ActivityTab.class, null).get();
        tab.findViewById(R.id.layout_tabs).findViewWithTag("f1").performClick();
        ShadowLooper.idleMainLooper();
        return tab;
    }

    private static String nick(ActivityTab activity) {
        return ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString();
    }

    private static Intent click(ActivityTab activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOpensRecordsAndFavourites() throws Exception {
        UserTestServer.login("alice", "alice123");
        ActivityTab activity = open();
        assertEquals("Alice", nick(activity));
        assertEquals(FragmentRecord.class.getName(), click(activity, R.id.tv_record).getStringExtra("common_fragment_class"));
        assertEquals(FragmentFavorite.class.getName(), click(activity, R.id.tv_favorite).getStringExtra("common_fragment_class"));
    }

    @Test
    public void logOutFromTheAccountScreenOfTheHeader() throws Exception {
        UserTestServer.login("bob", "bob123");
        ActivityTab tab = open();
        ActivityAccountManager account = server.open(ActivityAccountManager.class, click(tab, R.id.layout_user)).get();
        account.findViewById(R.id.btn_exit).performClick();
        assertFalse(UserProvider.getInstance().isLogin());
        assertEquals("点击登录", nick(tab));
    }

    @Test
    public void aGuestIsAskedToLogInForTheAccountAndFavourites() throws Exception {
        ActivityTab activity = open();
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.layout_user).getComponent().getClassName());
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.tv_favorite).getComponent().getClassName());
    }
}
