package com.galvivo.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * For the user screens' tests: the app pointed at a stub server, a user logged in through
 * UserProvider, and a wait that runs the main looper.
 */
public class UserTestServer {

    public static void pointAppAt(StubServer server) {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        UserProvider.getInstance().logout();
    }

    public static void login(String name, String pass) throws InterruptedException {
        UserProvider.getInstance().requestLoginByName(name, pass, false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
