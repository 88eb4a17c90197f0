/*
 * Hosts the web fragment declared in the layout. A non-empty url extra is loaded into it,
 * otherwise the fragment requests edit focus, and back presses go to the fragment first.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;

public class ActivityWeb extends BaseFragmentActivity {

    /**
     * Starts with no url, so the fragment takes edit focus instead of loading a page.
     */
    public static void start(Context context) {
        start(context, null);
    }

    private String mUrl;
    private FragmentWeb mFragmentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

        mUrl = getIntent().getStringExtra("url");

        mFragmentWeb = (FragmentWeb) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        if (!TextUtils.isEmpty(mUrl)) {
            mFragmentWeb.load(mUrl);
        } else {
            mFragmentWeb.requestEditFocus();
        }
    }

    @Override
    public void onBackPressed() {

        // When the fragment returns true it has handled back; only otherwise does the activity
        // close.
        if (mFragmentWeb.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
