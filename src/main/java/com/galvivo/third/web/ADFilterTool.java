package com.galvivo.third.web;

import android.webkit.WebView;

/**
 * Removes ad blocks from the page shown in a web view: elements whose id or class names an ad,
 * and frames from known ad hosts.
 */
public class ADFilterTool {

    private static final String[] SELECTORS = {
            "[id^='ad_']", "[id^='ad-']", "[id*='advert']", "[class^='ad_']", "[class^='ad-']",
            "[class*=' ad-']", "[class*='advert']", "[class*='adsbygoogle']",
            "iframe[src*='doubleclick']", "iframe[src*='googlesyndication']", "iframe[src*='/ads/']"};

    private static ADFilterTool sInstance;

    private final String mScript;

    public static synchronized ADFilterTool getInstance() {
        if (sInstance == null) {
            sInstance = new ADFilterTool();
        }
        return sInstance;
    }

    private ADFilterTool() {
        StringBuilder selector = new StringBuilder();
        for (String item : SELECTORS) {
            if (selector.length() > 0) {
                selector.append(',');
            }
            selector.append(item);
        }
        mScript = "(function(){var n=document.querySelectorAll(\"" + selector
                + "\");for(var i=0;i<n.length;i++){n[i].parentNode.removeChild(n[i]);}return n.length;})()";
    }

    public void filter(WebView webView) {
        webView.evaluateJavascript(mScript, null);
    }
}
