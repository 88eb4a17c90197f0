/*
 * Points the domain config at the stub server, gets the plugin provider from ComponentManager, and
 * starts its task. It then waits until the download manager's callback reports success, and checks
 * that the plugin is installed, named, loadable and running.
 */
package com.galvivo.replugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.plugin.replugin.PluginCallback;
import com.galvivo.plugin.replugin.PluginInstallTask;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugins listed by the stub server are downloaded and installed by the app's plugin component.
 */
@RunWith(RobolectricTestRunner.class)
public class RepluginProviderTest {
    /**
     * The plugin key that the stub server lists.
     */
    private static final String KEY = "com.galvivo.plugin.games";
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
    public void listedPluginIsDownloadedAndInstalled() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        IRepluginProvider provider = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        // The plugin is not installed before the task runs, so the install seen afterwards is this
        // test's own.
        assertFalse(provider.isPluginInstalled(KEY));
        List<PluginInstallTask> done = new ArrayList<>();
        List<Long> progress = new ArrayList<>();
        // The callback is registered before startTask so that no progress or result event is
        // missed.
        RepluginDownloadManager.getInstance().addCallback(new PluginCallback() {
            @Override
            public void onSuccess(PluginInstallTask task) {
                done.add(task);
            }

            @Override
            public void onProgress(PluginInstallTask task, long downloadBytes, long totalSize) {
                progress.add(downloadBytes);
            }

            @Override
            public void onError(PluginInstallTask task, Exception e) {
                // Any download or install error fails the test from inside the callback.
                throw new AssertionError(e);
            }
        });

        provider.startTask();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. Each round advances the main looper by 50 ms and sleeps 20
        // ms so the download thread can work.
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // get(0) throws if no success arrived before the time ran out.
        assertEquals(KEY, done.get(0).getKey());
        // The last progress report equals 64 KiB, the full size the server sends.
        assertEquals(64 * 1024L, (long) progress.get(progress.size() - 1));
        assertTrue(provider.isPluginInstalled(KEY));
        assertEquals("小游戏", provider.getPluginByKey(KEY).getName());
        // Once loadPlugin returns a plugin, the provider counts it as running.
        assertTrue(provider.loadPlugin(KEY) != null);
        assertTrue(provider.isPluginRunning(KEY));
    }
}
