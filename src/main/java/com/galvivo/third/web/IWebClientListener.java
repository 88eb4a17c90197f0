package com.galvivo.third.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page callbacks of a HiveWebView. Each does nothing unless overridden.
 */
public abstract class IWebClientListener {

    /**
     * Returning true claims the url: the web view stops loading it.
     */
    public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    /**
     * Returning true keeps the web view from loading the url.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Every request the page makes; called off the main thread.
     */
    public void onInterceptRequest(WebView view, String url) {
    }
}
