/*
 * Sets up a WebView with JavaScript, DOM storage and wide-viewport overview, and routes its page
 * and browser callbacks to two listeners that may be set at any time or left null. The inner
 * clients call the superclass first and then the listener if one is set. The listener's boolean
 * answers decide whether a started page is stopped, a url is taken over, or the file chooser is
 * handled. loadWebUrl adds an http scheme where a url has none, and handleBackPressed walks back
 * through the page history.
 */
package com.galvivo.third.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: scripts and storage on, its page and browser callbacks handed to the
 * listeners set on it.
 */
public class HiveWebView extends WebView {

    /**
     * Either may be null; every callback checks before using it.
     */
    private IWebClientListener mClientListener;
    private IWebChromeClientListener mChromeListener;

    public HiveWebView(Context context) {
        this(context, null);
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new HiveWebClient());
        setWebChromeClient(new HiveChromeClient());
    }

    public void setWebViewClientListener(IWebClientListener listener) {
        mClientListener = listener;
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        mChromeListener = listener;
    }

    /**
     * An empty url is ignored; one without a scheme is loaded over http.
     */
    public void loadWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(url.contains(":") && !url.matches("[^/:?#]+:\\d+([/?#].*)?") ? url : "http://" + url);
    }

    /**
     * Goes one page back when there is one; false when there is none.
     */
    public boolean handleBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private class HiveWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mClientListener != null && mClientListener.onPageStarted(view, url, favicon)) {
                // The page has already started by now, so stopping it is the only way to honour
                // the listener's claim.
                view.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mClientListener != null) {
                mClientListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (mClientListener != null) {
                mClientListener.onLoadResource(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener this returns false, and the web view loads the url itself.
            return mClientListener != null && mClientListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request form hands over to the string form, so listeners need to handle only one
            // of them.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (mClientListener != null) {
                // The listener is only told about the request; it still gets the default handling,
                // because the superclass's response is returned.
                mClientListener.onInterceptRequest(view, request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class HiveChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mChromeListener != null) {
                mChromeListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mChromeListener != null) {
                mChromeListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // Without a listener this returns false, and the page gets no file chooser.
            return mChromeListener != null && mChromeListener.onShowFileChooser(view, callback, params);
        }
    }
}
