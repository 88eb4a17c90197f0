/*
 * Browser page that loads urls into a web view, keeps the address bar in step with the page, and
 * stores visits and favourites. load may be called before the view exists; in that case the url is
 * parked and loaded at the end of initView. Urls come from the address bar through
 * WebUrlHandler.toUrl and from type-0 WebEvents on the event bus. The fragment joins the bus in
 * initView and leaves it in onDestroy.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The browser: an address bar, the page, a favourite button and the history. Every finished page
 * is kept in the web history.
 */
public class FragmentWeb extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Null until initView runs. The public entry points check it before use.
     */
    private ViewHolder mViewHolder;
    /** a url asked for before the view existed */
    private String mPendingUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.webView.setWebViewClientListener(new IWebClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar shows the url the page finished on, which may differ from the one that
                // was typed.
                mViewHolder.urlEdit.setText(url);
                // Each finished page is stored with its title, and then ADFilterTool is given the
                // view.
                WebHistoryService.saveHistory(url, view.getTitle());
                ADFilterTool.getInstance().filter(view);
            }
        });
        mViewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Both 0 and 100 hide the bar. A progress of 37 shows it and sets it to 0.37.
                if (progress == 0 || progress == 100) {
                    mViewHolder.progressView.setVisibility(View.GONE);
                } else {
                    mViewHolder.progressView.setVisibility(View.VISIBLE);
                    mViewHolder.progressView.setPercent(progress / 100f);
                }
            }
        });
        mViewHolder.urlEdit.setOnEditorActionListener(this);
        mViewHolder.favoriteButton.setOnClickListener(this);
        mViewHolder.historyButton.setOnClickListener(this);
        // Registration happens here, together with building the holder, so onDestroy unregisters
        // only when the holder exists.
        EventBus.getDefault().register(this);
        // Loads the url that was asked for before the view existed, then clears it.
        if (mPendingUrl != null) {
            load(mPendingUrl);
            mPendingUrl = null;
        }
    }

    public void load(String url) {
        if (mViewHolder == null) {
            // Only the latest early request is kept.
            mPendingUrl = url;
            return;
        }
        mViewHolder.urlEdit.setText(url);
        mViewHolder.webView.loadWebUrl(url);
    }

    public void requestEditFocus() {
        if (mViewHolder == null) {
            return;
        }
        mViewHolder.urlEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) mViewHolder.urlEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        manager.showSoftInput(mViewHolder.urlEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * True when the page went one page back.
     */
    public boolean onBackPressed() {
        return mViewHolder != null && mViewHolder.webView.handleBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // toUrl returns null for blank text, and returning false then leaves the key to its
        // default handling. Search words are also saved to the search history inside toUrl.
        String url = WebUrlHandler.toUrl(mViewHolder.urlEdit.getText().toString());
        if (url == null) {
            return false;
        }
        // Focus and the keyboard are dropped before the page loads.
        mViewHolder.urlEdit.clearFocus();
        CommonUtils.hideSoftInput(mViewHolder.urlEdit);
        load(url);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_favorite) {
            String url = mViewHolder.webView.getUrl();
            // If no page has loaded yet, there is nothing to save.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            WebFavoriteService.saveFavorite(url, mViewHolder.webView.getTitle());
            CommonToast.show(R.string.web_favorite_saved);
        }
        if (v.getId() == R.id.iv_history) {
            ActivityWebHistory.start(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEvent event) {
        // Other event types are ignored here.
        if (event.type == 0) {
            load(event.url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a holder, initView never ran, so there is no registration to remove and no web
        // view to destroy.
        if (mViewHolder != null) {
            EventBus.getDefault().unregister(this);
            mViewHolder.webView.destroy();
        }
    }

    static class ViewHolder {
        EditText urlEdit;
        TextView favoriteButton;
        ImageView historyButton;
        ProgressView progressView;
        HiveWebView webView;

        ViewHolder(View view) {
            urlEdit = view.findViewById(R.id.edit_url);
            favoriteButton = view.findViewById(R.id.tv_favorite);
            historyButton = view.findViewById(R.id.iv_history);
            progressView = view.findViewById(R.id.progress_view);
            webView = view.findViewById(R.id.web_view);
        }
    }
}
