/*
 * Runs onCreate in the same order as BaseActivity, registering with ActivityUtils, making the
 * status bar transparent and calling the hooks before super.onCreate. It adds a doOnCreateBefore
 * hook that receives the saved state. It has no result adaptor, and it applies an extra status-bar
 * call when isSupportStatusBarCompat returns true.
 */
package com.galvivo.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.ViewUtilsWrapper;

/**
 * Base of the screens that host fragments: like BaseActivity, but doOnCreate gets the saved
 * state.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * One dp in pixels, set in onCreate.
     */
    protected int DP = 1;

    protected abstract int getLayoutId();

    protected abstract void doOnCreate(Bundle savedInstanceState);

    public void initSystemBar(Context context) {
        BaseActivity.setTransparentSystemBar(this);
        // By default this follows GlobalApp.debugMode; subclasses can override
        // isSupportStatusBarCompat to change it.
        if (isSupportStatusBarCompat()) {
            ViewUtilsWrapper.setStatusBar(true, this, Color.TRANSPARENT);
        }
    }

    public boolean isSupportStatusBarCompat() {
        return GlobalApp.debugMode;
    }

    protected void onCreateBefore() {
    }

    /**
     * Called after onCreateBefore and before super.onCreate, so it sees the saved state before the
     * framework restores anything from it.
     */
    protected void doOnCreateBefore(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        initSystemBar(this);
        onCreateBefore();
        doOnCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        DP = Math.round(getResources().getDisplayMetrics().density);
        setContentView(getLayoutId());
        doOnCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
