/*
 * Checks that GlobalConfig fetches the cloud config from the server url stored in preferences and
 * tells its listeners. It then checks that the config can be read back after a simulated restart.
 * The restart nulls the private static "instance" fields of GlobalConfig and GlobalConfigModel by
 * reflection before the reads, so the values must come from preferences. One StubServer serves the
 * whole class.
 */
package com.galvivo.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galvivo.net.data.HomeTabs;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {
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
    public void cloudConfigArrivesAndIsReadBackAfterRestart() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // Points the config fetch at the stub server. The same url is read back below as the first
        // entry of "config.domain.data".
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        AtomicBoolean told = new AtomicBoolean();
        GlobalConfig.getInstance().addListener(() -> told.set(true));

        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        // A 10 s deadline, idling the main looper every 20 ms so a listener call posted there can
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!told.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("listener told", told.get());

        // a restart: the process-wide instances are gone, the config comes from preferences
        reset(GlobalConfig.class);
        reset(GlobalConfigModel.class);
        // The fourteen tabs, the first keyed "f0" and marked default, come from the config the
        // stub server served.
        List<HomeTabs> tabs = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, null);
        assertEquals(14, tabs.size());
        assertEquals("f0", tabs.get(0).getKey());
        assertTrue(tabs.get(0).isDefault());
        assertEquals(server.url(), GlobalConfig.getInstance().getConfigList("config.domain.data", String.class, null).get(0));
        assertEquals(true, GlobalConfig.getInstance().getBoolean("config.app.screenlock", false));
    }

    /**
     * The field must be static and named "instance": set with a null target, a missing or
     * non-static field makes the test throw.
     */
    private static void reset(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
