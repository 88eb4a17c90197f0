package com.galvivo.module.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivo.bird.R;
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
    public void exitLogsOut() throws Exception {
        UserTestServer.pointAppAt(server);
        UserTestServer.login("bob", "bob123");
        ActivityAccountManager activity = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(UserProvider.getInstance().isLogin());
        assertFalse(BaseParamsMap.getAll().containsKey("token"));
    }
}
