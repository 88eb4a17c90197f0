package com.galvivo.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;

/**
 * The forum page: a HiveWebView whose file inputs open the system file chooser. The host passes
 * its activity results on to onActivityResult so the chosen files reach the page.
 */
public class BirdWebView extends FrameLayout {

    public static final int REQUEST_CHOOSE_FILE = 0x0b1d;

    private final HiveWebView mWebView;
    private ValueCallback<Uri[]> mFileCallback;

    public BirdWebView(Context context) {
        this(context, null);
    }

    public BirdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new HiveWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             WebChromeClient.FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                // A chooser still open gets nothing; the page waits on the new one.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = callback;
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadWebUrl(url);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * True when there was a page to go back to.
     */
    public boolean goBack() {
        return mWebView.handleBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || mFileCallback == null) {
            return;
        }
        mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFileCallback = null;
    }
}
