package com.galvivo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.net.UserApiService;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserApiServiceTest {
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
    public void wrongPasswordIsRefused() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        Map<String, String> params = new HashMap<>();
        params.put("username", "alice");
        params.put("password", "wrong");
        BaseResult<UserModel> refused = UserApiService.getService().login(params).blockingFirst();
        assertEquals(401, refused.getCode());

        params.put("password", "alice123");
        BaseResult<UserModel> accepted = UserApiService.getService().login(params).blockingFirst();
        assertEquals(200, accepted.getCode());
        assertNotNull(accepted.getData().getUser().getToken());
    }
}
