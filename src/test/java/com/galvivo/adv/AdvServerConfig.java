/*
 * Loads the cloud config, with its ad places, from a StubServer for tests. It drops the
 * GlobalConfig and GlobalConfigModel singletons, points the config domain at the server, registers
 * a listener and starts the fetch. It then pumps the main looper until the listener fires, or
 * fails after ten seconds.
 */
package com.galvivo.adv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.GlobalConfig;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test helper: fetches the cloud config (with its ad places) from the stub server, as the app does
 * at start.
 */
public class AdvServerConfig {

    public static void load(StubServer server) throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // Clearing the static instance fields forces fresh singletons, so no config from an
        // earlier test carries over.
        reset(GlobalConfig.class);
        reset(GlobalConfigModel.class);
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        AtomicBoolean told = new AtomicBoolean();
        // The listener is added before init, so a reply that comes back at once is still seen.
        GlobalConfig.getInstance().addListener(() -> told.set(true));
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (!told.get() && System.currentTimeMillis() < end) {
            // Idling the main looper lets main-thread callbacks run; the sleep gives other threads
            // time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!told.get()) {
            throw new AssertionError("no cloud config from the stub server");
        }
    }

    private static void reset(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        // Null receiver, because the field is static.
        f.set(null, null);
    }
}
