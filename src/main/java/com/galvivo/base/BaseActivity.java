/*
 * Base activity that fixes the order of start-up: onCreate registers the screen with
 * ActivityUtils, makes the status bar transparent and runs the onCreateBefore hook before the
 * framework onCreate, then computes DP, sets the layout and calls doOnCreate. onDestroy removes
 * the screen from ActivityUtils again. Activities started through startActivityWithCallback report
 * back through onActivityResult, which hands the result to the ResultActivityAdaptor to route to
 * its listener.
 */
package com.galvivo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.ResultActivityAdaptor;

/**
 * Base of the app's screens: a transparent status bar the content is laid out under, the layout
 * from getLayoutId() and then doOnCreate().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One dp in pixels, set in onCreate.
     */
    protected int DP = 1;

    /**
     * Created as a field with this activity, so it exists before onCreate runs.
     */
    protected ResultActivityAdaptor mResultActivityAdaptor = new ResultActivityAdaptor(this);

    protected abstract int getLayoutId();

    protected abstract void doOnCreate();

    public void initSystemBar(Context context) {
        setTransparentSystemBar((Activity) context);
    }

    /**
     * Static and package-visible so BaseFragmentActivity can reuse it. LAYOUT_STABLE with
     * LAYOUT_FULLSCREEN lets content draw under the status bar, the translucent flag is cleared
     * because it would override the color, and DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
     * setStatusBarColor to take effect.
     */
    static void setTransparentSystemBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Runs before super.onCreate, the point for work that must precede the framework's creation.
     */
    protected void onCreateBefore() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        // Window flags are set before super.onCreate and setContentView.
        initSystemBar(this);
        onCreateBefore();
        super.onCreate(savedInstanceState);
        // Rounded density, for example 2.75 gives 3 and 1.5 gives 2.
        DP = Math.round(getResources().getDisplayMetrics().density);
        setContentView(getLayoutId());
        doOnCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the framework's own handling still happens before the adaptor's
        // listeners.
        mResultActivityAdaptor.dispatchResult(requestCode, resultCode, data);
    }

    /**
     * Starts the activity for a result that goes to listener.
     */
    public void startActivityWithCallback(Intent intent, ResultActivityAdaptor.ResultActivityListener listener) {
        mResultActivityAdaptor.startForResult(intent, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
