/*
 * A web client for a search page that passes every page, navigation, resource and intercepted
 * request url to a WebUrlHandler. At each page start it clears the PopLayout items and resets the
 * handler. Favicon urls are stored on the page's favorite and history entries. After a page
 * finishes, it injects scripts that hand the page HTML and the first video source onward and runs
 * the ad filter.
 */
package com.galvivo.module.search;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.views.widgets.CommonToast;

public class DetectorWebClient extends IWebClientListener {

  private PopLayout popLayout;
  private HiveWebView webView;
  private WebUrlHandler urlHandler;

  public DetectorWebClient(PopLayout popLayout, HiveWebView webView, WebUrlHandler urlHandler) {
    this.popLayout = popLayout;
    this.webView = webView;
    this.urlHandler = urlHandler;
  }

  @Override
  public boolean onPageStarted(WebView function, String url, Bitmap favicon) {
    popLayout.clearItems();
    // If the handler accepts the start url, it returns true right away, skipping super and leaving
    // the current url and handler state unchanged.
    if (urlHandler.checkUrl(url)) {
      return true;
    }
    super.onPageStarted(function, url, favicon);
    urlHandler.setCurrentUrl(url);
    urlHandler.reset();
    return false;
  }

  @Override
  public void onLoadResource(WebView function, String url) {
    super.onLoadResource(function, url);
    urlHandler.checkUrl(url);
    // Any resource url containing the substring counts, and it is stored under the page url, not
    // the resource url.
    if (url.contains("favicon.ico")) {
      WebFavoriteService.updateIcon(function.getUrl(), url);
      WebHistoryService.updateIcon(function.getUrl(), url);
    }
  }

  @Override
  public void onPageFinished(WebView function, String url) {
    super.onPageFinished(function, url);
    injectPageScripts();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView function, String url) {
    super.shouldOverrideUrlLoading(function, url);

    // Checked before classifying so the toast and scroll only happen for links the handler did not
    // take.
    boolean handled = urlHandler.checkUrl(url);

    int type = WebUrlTools.classifyLink(url);
    if (type >= 0 && !handled) {
      CommonToast.showToast("点击右侧可下载播放！");
      popLayout.scrollToUrl(url);
    }

    // Any classified link, type 0 or above, is kept from loading in the WebView whether or not the
    // handler took it; other links return false.
    return type >= 0;
  }


  public void injectPageScripts() {
    // Sends the full page HTML to a HTMLOUT.processHTML function in the page's JavaScript context.
    webView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
    // urlHandler receives the script's result as the ValueCallback, that is the src of the first
    // video element on the page.
    webView.evaluateJavascript("document.querySelectorAll('video')[0].src", urlHandler);
    ADFilterTool.getInstance().filter(webView);
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public void onInterceptRequest(WebView function, String url) {
    super.onInterceptRequest(function, url);
    urlHandler.checkUrl(url);
  }

}
