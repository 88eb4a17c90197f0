package com.galvivo.third.screen_lock;

import android.os.Build;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;

/**
 * The lock screen: shown over the system lock screen, it hosts the fragment of getFragment().
 */
public abstract class ScreenLockActivity extends BaseActivity {

    protected abstract Fragment getFragment();

    @Override
    protected void onCreateBefore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_activity;
    }

    @Override
    protected void doOnCreate() {
        if (getSupportFragmentManager().findFragmentById(R.id.layout_screen_lock_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_screen_lock_content, getFragment())
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // The lock screen goes away only by sliding it open.
    }
}
