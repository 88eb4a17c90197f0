/*
 * Gives plugin screens a fixed startup order: register with ActivityUtils, set up the system bars,
 * run the onCreateBefore hook, call super.onCreate, cache the pixel size of one dp in DP, set the
 * layout from getLayoutId and call doOnCreate. The activity removes itself from ActivityUtils in
 * onDestroy. Results from activities started through startActivityWithCallback come back through
 * onActivityResult and are handed to mResultActivityAdaptor for dispatch.
 */
package com.galvivo.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvivo.base.ActivityUtils;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ResultActivityAdaptor;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.utils.utils.ViewUtilsWrapper;
import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;

import org.qcode.qskinloader.IActivitySkinEventHandler;

public abstract class BasePluginActivity extends PluginAppCompatActivity {

    /**
     * Holds DensityUtil.dpToPx(1.0f), set in onCreate. Until then it is 1, so a value such as 16 *
     * DP computed earlier stays unscaled.
     */
    protected int DP = 1;

    /**
     * onCreate calls this before super.onCreate, so the window flags are in place early. On
     * Lollipop and later, the status and navigation bars are drawn transparent, content is laid
     * out behind them and a light status bar is requested. On KitKat only the status bar is made
     * translucent. The context parameter is used only in the KitKat branch, where it is cast to
     * Activity.
     */
    public void initSystemBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // By default this follows GlobalApp.debugMode, so the compat status bar is applied only in
        // debug mode unless a subclass overrides isSupportStatusBarCompat.
        if (isSupportStatusBarCompat()) {
            ViewUtilsWrapper.setStatusBar(true, this, Color.TRANSPARENT);
        }

        adjustNavigationBar();
    }

    /**
     * Empty hook called last in initSystemBar, for subclasses that adjust the navigation bar.
     */
    protected void adjustNavigationBar() {

    }

    public boolean isSupportStatusBarCompat() {
        return GlobalApp.debugMode;
    }

    /**
     * Runs after the system bar setup and before super.onCreate.
     */
    protected void onCreateBefore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Added to ActivityUtils before any other setup, and the matching removeActivity call is
        // in onDestroy.
        ActivityUtils.addActivity(this);

        initSystemBar(this);
        onCreateBefore();
        super.onCreate(savedInstanceState);
        DLog.debug("onCreate");
        // Set after super.onCreate and before doOnCreate, so subclass setup sees the scaled value.
        DP = DensityUtil.dpToPx(1.0f);
        // doOnCreate runs only after the layout is set, so it can look up views.
        setContentView(getLayoutId());
        doOnCreate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the framework handling, including results for requests
        // not made through startActivityWithCallback.
        mResultActivityAdaptor.dispatchResult(requestCode, resultCode, data);
    }

    protected abstract int getLayoutId();

    protected abstract void doOnCreate();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removal happens after super.onDestroy, so the activity stays registered while the
        // framework teardown runs.
        ActivityUtils.removeActivity(this);
    }

    //========================================== 换肤逻辑 ==========================================//

    public IActivitySkinEventHandler mSkinManagerObject = null;

    //========================================== Activity结果回调逻辑 ==========================================//

    protected ResultActivityAdaptor mResultActivityAdaptor = new ResultActivityAdaptor(this);

    /**
     * 启动Activity，并获取执行的结果数据
     */
    public void startActivityWithCallback(Intent intent, ResultActivityAdaptor.ResultActivityListener listener) {
        // The adaptor was built with this activity, and the result comes back through
        // onActivityResult.
        mResultActivityAdaptor.startForResult(intent, listener);
    }
}
