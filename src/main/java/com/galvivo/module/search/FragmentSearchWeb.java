/*
 * Runs a search inside a web view for one web-search tab. The URL template and encoding rule come
 * from the tab's pager tag. A WorkHandler carries two kinds of message: a repeating page-script
 * injection, first after 2 s and then every 4 s, and the display of results from WebUrlHandler in
 * the pop layout. A keyword set before the view exists is kept and loaded once initView runs.
 */
package com.galvivo.module.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.utils.WorkHandler;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.ProgressView;

import org.eclipse.jetty.util.UrlEncoded;

public class FragmentSearchWeb extends PagerFragment implements WebUrlHandler.OnDetectorListener, WorkHandler.IWorkHandler {

    private String mCurrentKey;
    private ViewHolder mViewHolder;
    private WebUrlHandler mWebUrlHandler;
    private DetectorWebClient mDetectorWebClient;
    private WorkHandler mWorkHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_web;
    }

    @Override
    public void handleMessage(Message message) {
        // Message 1 injects the page scripts and then schedules itself again. Removing any pending
        // copy first keeps exactly one injection timer running. Message 2 reads the text from
        // index 0 and the model from index 1, the order that onDetected packs them in.
        switch (message.what) {
            case 1:
                mDetectorWebClient.injectPageScripts();
                mWorkHandler.removeMessages(1);
                mWorkHandler.sendEmptyMessageDelayed(1, 4 * 1000L);
                break;
            case 2:
                Object[] objects = (Object[]) message.obj;
                mViewHolder.popLayout.showMessage((UrlModel) objects[1], (String) objects[0]);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        mWorkHandler = new WorkHandler(this);
        mViewHolder = new ViewHolder(getCurrentView());
        mWebUrlHandler = new WebUrlHandler();
        mWebUrlHandler.setOnDetectorListener(this);
        mViewHolder.webView.getSettings().setBuiltInZoomControls(false);
        mDetectorWebClient = new DetectorWebClient(mViewHolder.popLayout, mViewHolder.webView, mWebUrlHandler);
        mViewHolder.webView.setWebViewClientListener(mDetectorWebClient);
        // The same WebUrlHandler is both the JavaScript interface named HTMLOUT and the detection
        // listener target, so what the page reports comes back through onDetected.
        mViewHolder.webView.addJavascriptInterface(mWebUrlHandler, "HTMLOUT");
        mWorkHandler.removeMessages(1);
        mWorkHandler.sendEmptyMessageDelayed(1, 2 * 1000L);

        mViewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mWebUrlHandler.setPageTitle(title);
            }
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // The bar is hidden at both 0 and 100 percent, so it only shows while a load is
            // part-way done. For example, progress 40 sets it to 0.4.
            if (progress == 0 || progress == 100) {
                mViewHolder.progressView.setVisibility(View.GONE);
            } else {
                mViewHolder.progressView.setVisibility(View.VISIBLE);
                mViewHolder.progressView.setPercent(progress / 100f);
            }
        }
        });
        // Replays a keyword that arrived before the views existed. If none has arrived,
        // startSearch returns at once.
        startSearch(mCurrentKey);
    }

    public boolean onBackPressed() {
        // Returns the web view's own answer, which tells the host whether it used the back press.
        return mViewHolder.webView.handleBackPressed();
    }

    @Override
    public void onDetected(String show, UrlModel model) {
        // Hands the result to handleMessage as message 2 instead of updating the pop layout here.
        Message message = new Message();
        message.what = 2;
        message.obj = new Object[]{show, model};
        mWorkHandler.sendMessage(message);

    }

    public void startSearch(String keysWord) {
        if (TextUtils.isEmpty(keysWord)) {
            return;
        }
        // The keyword is stored before the view check, so a search sent before initView is not
        // lost.
        mCurrentKey = keysWord;
        if (mViewHolder == null) {
            return;
        }
        ConfigBtwebSetting.BtSearchBean searchBean = (ConfigBtwebSetting.BtSearchBean) mPagerTag.obj;
        // Every "{key}" in the configured URL is replaced with the keyword. It is URL-encoded
        // first only when the entry asks for that. For example, the template "…?q={key}" with the
        // keyword "a b" and encoding on gives "…?q=a+b".
        String url = searchBean.getWebUrl().replace("{key}", searchBean.isKeyEncode() ? UrlEncoded.encodeString(keysWord) : keysWord);
        mViewHolder.webView.loadWebUrl(url);
    }

    static class ViewHolder {
        HiveWebView webView;
        ProgressView progressView;
        PopLayout popLayout;

        ViewHolder(View view) {
            webView = view.findViewById(R.id.web_view);
            progressView = view.findViewById(R.id.progress_view);
            popLayout = view.findViewById(R.id.pop_layout);
        }
    }
}
