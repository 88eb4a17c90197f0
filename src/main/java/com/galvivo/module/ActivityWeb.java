/*
 * Shows a single web page, whose URL comes in the Intent, with a title bar and a close button.
 * start puts the URL in the "url" extra. doOnCreate loads it into a HiveWebView that stays
 * invisible until a page finishes loading. It also copies each page title the web view reports
 * into the title text. The web view is destroyed along with the activity.
 */
package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;

public class ActivityWeb extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private String mUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.closeButton.setOnClickListener(this);
        // Without an Intent, mUrl stays null and null is passed to loadWebUrl.
        if (null != getIntent()) {
            mUrl = getIntent().getStringExtra("url");
        }
        // Hidden so a partly loaded page is not shown; onPageFinished below makes it visible
        // again.
        mViewHolder.webView.setVisibility(View.INVISIBLE);
        mViewHolder.webView.loadWebUrl(mUrl);
        mViewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {

            // Each reported title replaces the previous one, so after a redirect the bar shows the
            // latest page's title.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                mViewHolder.titleView.setText(s);
            }
        });

        mViewHolder.webView.setWebViewClientListener(new IWebClientListener() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mViewHolder.webView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView closeButton;
        HiveWebView webView;

        ViewHolder(Activity activity) {
            closeButton = activity.findViewById(R.id.iv_close);
            titleView = activity.findViewById(R.id.tv_title);
            RelativeLayout topLayout = activity.findViewById(R.id.layout_top);
            webView = activity.findViewById(R.id.web_view);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view when the activity is torn down.
        mViewHolder.webView.destroy();
    }
}
