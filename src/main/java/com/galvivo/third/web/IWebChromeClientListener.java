package com.galvivo.third.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Browser-side callbacks of a HiveWebView. Each does nothing unless overridden.
 */
public abstract class IWebChromeClientListener {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    /**
     * Returning true keeps the callback, which must then be given the chosen files.
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                     WebChromeClient.FileChooserParams params) {
        return false;
    }
}
