/*
 * Each test opens settings by calling FragmentSetting.start and building a CommonFragmentActivity
 * from the intent it started. Confirmations go through SampleDialog, answered by clicking its
 * submit or cancel button and then idling the main looper. Background work is awaited with a 10 s
 * poll that also advances the looper clock. The download-settings and screen-lock tests use
 * ServerSession and Screens for the config and navigation.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.arialyy.aria.core.config.DownloadConfig;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.engineer.LoggerView;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.SampleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The settings screen: clearing the cache, the download settings, engineer mode and switching the
 * lock screen on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {

    private static CommonFragmentActivity openSettings() {
        FragmentSetting.start(RuntimeEnvironment.getApplication());
        // Under Robolectric the start only records the intent on the application, so the activity
        // is built from it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    private static SampleDialog answer(boolean submit) {
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        (submit ? dialog.viewHolder.submitButton : dialog.viewHolder.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward 50 ms each round, so delayed posts run too,
            // not only work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Writes 1024 zero bytes; the parent directories are created so nested names like
     * "movie/1.mp4" work.
     */
    private static File write(String dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file;
    }

    @Test
    public void clearRemovesDownloadsAndCaches() throws Exception {
        File video = write(BaseConst.getDownloadDir(), "movie/1.mp4");
        File cached = write(BaseConst.getCachePath(), "img.png");
        // A file under the app's own cache directory, apart from BaseConst's cache path.
        File http = write(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "http/0.bin");
        CommonFragmentActivity activity = openSettings();

        activity.findViewById(R.id.layout_clear).performClick();
        answer(true);

        // The toast comes first; the http cache file is then waited for separately, while the
        // download and image cache files are checked right away.
        waitFor(() -> "清理成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !http.exists());
        assertFalse(video.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void downloadSettingsRowOpensTheAriaSettingsWhichSetAria() throws Exception {
        // This is Aria's live DownloadConfig object. The "+" tap must change it directly, and the
        // change is read back from the same object.
        DownloadConfig config = AriaDownloadHandler.getInstance().ariaManager.getDownloadConfig();
        int tasks = config.getMaxTaskNum();
        // Rows and buttons are found by their visible text through Screens.
        Screens.tap(openSettings(), "下载设置");
        CommonFragmentActivity aria = Screens.next(CommonFragmentActivity.class);
        Screens.text(aria, "最大下载速度（KB/s，0为不限）");
        Screens.text(aria, "同时下载任务数");
        Screens.tap(aria, "+");
        assertEquals(tasks + 1, config.getMaxTaskNum());
    }

    @Test
    public void sevenTapsOnTheVersionSwitchEngineerModeAndItsLoggerOn() {
        View version = openSettings().findViewById(R.id.tv_version);
        // Seven clicks on the version switch on engineer mode together with its logger.
        for (int i = 0; i < 7; i++) {
            version.performClick();
        }
        EngineerConfig config = EngineerConfig.getInstance();
        assertTrue(config.enabled && config.showLogger);
        // Both flags are cleared again, and the lines below simulate the next start.
        config.enabled = config.showLogger = false;
        // at the next start the logger is shown before any activity: it goes over the first one
        GlobalApp.resumedActivity = null;
        LoggerView.getInstance().show(null);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with no resumed activity, show(null) attaches the logger to the decor view of the
        // first activity created afterwards.
        assertSame(first.getWindow().getDecorView(), LoggerView.getInstance().getParent());
    }

    @Test
    public void screenLockRowSwitchesTheLockOnAndOff() throws Exception {
        ServerSession session = ServerSession.start();
        // the row shows when the cloud config turns the lock screen on
        Screens.loadConfig();
        CommonFragmentActivity activity = openSettings();
        // isShown requires the row and all its parents to be visible.
        assertTrue(activity.findViewById(R.id.layout_screen_lock).isShown());

        activity.findViewById(R.id.layout_screen_lock).performClick();
        // Confirming switches the lock on and closes the dialog.
        SampleDialog dialog = answer(true);
        assertFalse(dialog.isShowing());
        assertTrue(ScreenLockHelper.isEnabled());

        activity.findViewById(R.id.layout_screen_lock).performClick();
        // In the second dialog, the cancel button is what switches the lock off.
        answer(false);
        assertFalse(ScreenLockHelper.isEnabled());
        session.stop();
    }
}
