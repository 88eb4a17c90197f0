/*
 * Starts ScreenLockService and sends a screen-off broadcast twice, first with the lock disabled
 * and then enabled, and checks that only the second broadcast starts ActivityScreenLock. It then
 * drives the lock page with a short slide and a long one.
 */
package com.galvivo.third.screen_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.ActivityScreenLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen: shown when the screen goes off while it is enabled, opened by a slide.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockServiceTest {

    /**
     * Sends a single-pointer event at x and y = 100, then recycles it back to the pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void screenOffShowsTheLockScreenOnlyWhenEnabledAndASlideOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenLockService.start(ActivityScreenLock.class);
        Intent start = shadowOf(app).getNextStartedService();
        // Builds the service from the intent that start() issued and runs its start command, so
        // its receiver is in place for the broadcasts.
        Robolectric.buildService(ScreenLockService.class, start).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // With the lock not enabled, screen-off starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ScreenLockHelper.setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityScreenLock.class.getName(), lock.getComponent().getClassName());

        // visible() attaches the window so that the views get laid out, which the page-width check
        // below needs.
        ActivityScreenLock activity = Robolectric.buildActivity(ActivityScreenLock.class, lock).setup().visible().get();
        TextView time = activity.findViewById(R.id.tv_time);
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), time.getText().toString());

        View page = ((ViewGroup) activity.findViewById(R.id.layout_screen_lock_content)).getChildAt(0);
        assertTrue(page.getWidth() > 0);
        touch(page, MotionEvent.ACTION_DOWN, 10);
        // A 30 px slide is too short to open the lock.
        touch(page, MotionEvent.ACTION_UP, 40);
        assertFalse(activity.isFinishing());
        touch(page, MotionEvent.ACTION_DOWN, 10);
        // A slide of half the page width opens the lock and finishes the activity.
        touch(page, MotionEvent.ACTION_UP, 10 + page.getWidth() / 2f);
        assertTrue(activity.isFinishing());
    }
}
