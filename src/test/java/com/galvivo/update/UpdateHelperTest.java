/*
 * Runs the app's update flow against the stub server. With the installed version set to 0,
 * requestUpdate leads to an UpdateDialog prompt of type 4. Confirming it downloads the APK and
 * leads to an install dialog of type 5. Confirming that dialog starts the package installer with a
 * VIEW intent.
 */
package com.galvivo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.base.R;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The app's version check against the stub server, whose version is newer than the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    private static StubServer server;
    /**
     * versionCode is a static field, so the value read here is restored after each test.
     */
    private final long installedVersion = BaseConfig.versionCode;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // Every test's Application registers itself on the one default bus of the sandbox; only
        // this test's Application may answer the update events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Clearing the static default instance makes getDefault build a new bus, which drops the
        // subscribers left by earlier tests.
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
    }

    @After
    public void restoreVersion() {
        BaseConfig.versionCode = installedVersion;
    }

    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T value = found.get();
        // Polls for up to 10 seconds, advancing the main looper by 50 ms and sleeping 20 ms each
        // round, and checks the supplier again after every round.
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            value = found.get();
        }
        // Fails with "timed out" if the supplier still gives null.
        assertNotNull("timed out", value);
        return value;
    }

    private static Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes each started intent, so starts of other classes are
        // skipped and lost. An empty queue returns null, which waitFor treats as not found yet.
        while (intent != null && !intent.getComponent().getClassName().equals(activity.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void newerVersionShowsDialogThenDownloadsAndOffersInstall() throws Exception {
        // Version 0 is below the server's version, so an update is offered.
        BaseConfig.versionCode = 0;
        UpdateHelper.getInstance().requestUpdate(false);

        Intent prompt = waitFor(() -> nextStarted(UpdateDialog.class));
        assertEquals(4, prompt.getIntExtra("type", -1));
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, prompt).setup().get();
        dialog.findViewById(R.id.dialog_btn_submit).performClick();

        Intent install = waitFor(() -> nextStarted(UpdateDialog.class));
        assertEquals(5, install.getIntExtra("type", -1));
        File apk = new File(LocalVersionInfo.getApkPath());
        // The downloaded file has the 64 KiB size the server sends.
        assertEquals(64 * 1024, apk.length());
        // The local version info records the server's version, 1, for the downloaded APK.
        assertEquals(1, LocalVersionInfo.read().getVerCode());

        UpdateDialog installDialog = Robolectric.buildActivity(UpdateDialog.class, install).setup().get();
        installDialog.findViewById(R.id.dialog_btn_submit).performClick();
        // The installer intent is started from the dialog itself, so it is read from the dialog's
        // shadow.
        Intent installer = waitFor(() -> shadowOf(installDialog).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The data URI points at the downloaded update.apk.
        assertTrue(installer.getData().toString().endsWith("update.apk"));
    }
}
