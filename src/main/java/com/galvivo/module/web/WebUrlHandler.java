package com.galvivo.module.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.utils.GCDefaultConst;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds media and download links on the page shown in a web view: in the urls it loads, in its
 * html (handed in by the "HTMLOUT" script interface) and in the src of its first video element.
 * Each link is reported once per page, with the page's title and url.
 */
public class WebUrlHandler implements ValueCallback<String> {

    public interface OnDetectorListener {
        /**
         * May be called off the main thread.
         */
        void onDetected(String show, UrlModel model);
    }

    private final Set<String> mDetected = Collections.synchronizedSet(new HashSet<>());
    private OnDetectorListener mListener;
    private String mCurrentUrl;
    private String mPageTitle;

    /**
     * What the address bar loads for the typed text: a url as typed (http when it has no scheme),
     * and other words as a search with the first search engine, kept in the web search history.
     */
    public static String toUrl(String input) {
        String text = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (text.contains("://") || text.startsWith("magnet:")) {
            return text;
        }
        if (text.contains(".") && !text.contains(" ")) {
            return "http://" + text;
        }
        List<WebSearchEngine> engines = GCDefaultConst.getSearchEngines();
        String url = engines.get(0).getUrl().replace("{keyword}", android.net.Uri.encode(text));
        WebSearchHistoryService.saveHistory(text, url);
        return url;
    }

    public void setOnDetectorListener(OnDetectorListener listener) {
        mListener = listener;
    }

    public void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    public void setPageTitle(String title) {
        mPageTitle = title;
    }

    /**
     * Forgets the links found so far, for a new page.
     */
    public void reset() {
        mDetected.clear();
    }

    /**
     * True when the url is a media or download link; the listener hears of it the first time.
     */
    public boolean checkUrl(String url) {
        if (WebUrlTools.classifyLink(url) < 0) {
            return false;
        }
        if (mDetected.add(url) && mListener != null) {
            mListener.onDetected(url, new UrlModel(mPageTitle, mCurrentUrl));
        }
        return true;
    }

    @JavascriptInterface
    public void processHTML(String html) {
        for (String url : WebUrlTools.extractUrls(html)) {
            checkUrl(url);
        }
        for (String url : WebUrlTools.extractHrefs(html)) {
            checkUrl(url);
        }
    }

    /**
     * The result of a script: a quoted string, or null.
     */
    @Override
    public void onReceiveValue(String value) {
        if (value == null || value.length() < 2 || !value.startsWith("\"")) {
            return;
        }
        checkUrl(value.substring(1, value.length() - 1));
    }
}
