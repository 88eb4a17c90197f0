package com.galvivo.module;

import androidx.fragment.app.Fragment;

import com.galvivo.third.screen_lock.ScreenLockActivity;

/**
 * 锁屏解锁界面
 */
public class ActivityScreenLock extends ScreenLockActivity {
    /**
     * Gives the screen lock base activity a new fragment on each call.
     */
    @Override
    protected Fragment getFragment() {
        return new FragmentScreenLock();
    }
}
