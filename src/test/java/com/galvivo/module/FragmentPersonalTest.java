package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvivo.TabHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserTestServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalTest {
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
        UserTestServer.pointAppAt(server);
    }

    /** The personal centre as tab f1 creates it, in the app's fragment host. */
    public static ActivityController<CommonFragmentActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("common_fragment_class", TabHelper.createFragment("f1", null, null).getClass().getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
    }

    private static String nick(CommonFragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensRecordsAndFavourites() throws Exception {
        UserTestServer.login("alice", "alice123");
        CommonFragmentActivity activity = open().get();
        assertEquals("Alice", nick(activity));

        activity.findViewById(R.id.tv_record).performClick();
        assertEquals(FragmentRecord.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("common_fragment_class"));
        activity.findViewById(R.id.tv_favorite).performClick();
        assertEquals(FragmentFavorite.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("common_fragment_class"));
    }

    @Test
    public void aGuestIsAskedToLogInForTheAccountAndFavourites() {
        CommonFragmentActivity activity = open().get();
        assertEquals("点击登录", nick(activity));
        activity.findViewById(R.id.layout_user).performClick();
        assertEquals(ActivityLoginV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_favorite).performClick();
        assertEquals(ActivityLoginV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
