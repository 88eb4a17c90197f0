/*
 * Runs a service that listens for the screen going off and then starts the lock activity whose
 * class name start() put in the intent. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it works only while the service lives. Each screen-off reads the enabled flag from
 * ScreenLockHelper at that moment, so turning the setting off takes effect without stopping the
 * service.
 */
package com.galvivo.third.screen_lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galvivo.utils.GlobalApp;

/**
 * Watches the screen going off and, while the lock screen is enabled, shows the lock activity.
 */
public class ScreenLockService extends Service {

    private static final String EXTRA_ACTIVITY = "lock_activity";

    /**
     * Null until onStartCommand receives the extra; while it is null, screen-off broadcasts are
     * ignored.
     */
    private String mActivityName;

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivityName == null || !ScreenLockHelper.isEnabled()) {
                return;
            }
            Intent lock = new Intent().setClassName(context, mActivityName);
            // NEW_TASK is needed because the start comes from a receiver's context, not from an
            // activity.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(lock);
        }
    };

    /**
     * @param activityClass the lock screen to show, a {@link ScreenLockActivity}
     */
    public static void start(Class<? extends ScreenLockActivity> activityClass) {
        Context context = GlobalApp.getContext();
        Intent intent = new Intent(context, ScreenLockService.class);
        intent.putExtra(EXTRA_ACTIVITY, activityClass.getName());
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, keeps the name set earlier.
        if (intent != null && intent.getStringExtra(EXTRA_ACTIVITY) != null) {
            mActivityName = intent.getStringExtra(EXTRA_ACTIVITY);
        }
        // Asks the system to restart the service with the last intent, so the activity name comes
        // back after the process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
