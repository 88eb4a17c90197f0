package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentPersonalTest;
import com.galvivo.net.interceptor.BaseParamsMap;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityAccountManagerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void exitFromThePersonalCentreLogsOut() throws Exception {
        UserTestServer.pointAppAt(server);
        UserTestServer.login("bob", "bob123");
        ActivityController<CommonFragmentActivity> host = FragmentPersonalTest.open();
        CommonFragmentActivity personal = host.get();
        personal.findViewById(R.id.layout_user).performClick();
        ActivityController<ActivityAccountManager> account = Robolectric.buildActivity(ActivityAccountManager.class,
                shadowOf(personal).getNextStartedActivity()).setup();
        account.get().findViewById(R.id.btn_exit).performClick();
        assertTrue(account.get().isFinishing());
        assertFalse(UserProvider.getInstance().isLogin());
        assertFalse(BaseParamsMap.getAll().containsKey("token"));

        host.pause().resume();
        assertEquals("点击登录", ((TextView) personal.findViewById(R.id.tv_nick)).getText().toString());
    }
}
