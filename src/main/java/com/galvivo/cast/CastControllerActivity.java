/*
 * Minimal activity that shows the cast_controller_activity layout; start launches it and
 * doOnCreate adds no setup.
 */
package com.galvivo.cast;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.BaseActivity;
import com.wilbur.clingdemo.R;

public class CastControllerActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CastControllerActivity.class);
        // Starts through the given context directly rather than through IntentUtils.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cast_controller_activity;
    }

    @Override
    protected void doOnCreate() {

    }
}
