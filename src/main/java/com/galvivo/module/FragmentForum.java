/*
 * Shows the forum as a web page inside a tab. initView first makes sure a token is available and
 * then loads the URL from the forum settings. Back presses walk back through the web history
 * before the host handles them. Activity results are passed on to the web view.
 */
package com.galvivo.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.net.data.ConfigBbsSetting;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.BirdWebView;

public class FragmentForum extends BaseFragment implements ITabFragment {

    static class ViewHolder {
        BirdWebView webView;

        ViewHolder(View view) {
            webView = view.findViewById(R.id.web_view);
        }
    }


    private ViewHolder mViewHolder;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initView() {
        this.mViewHolder = new ViewHolder(getView());
        // When syncing the token to the provider fails, a refresh is requested; the page load
        // below runs either way.
        if (!TokenHelper.getInstance().syncTokenToProvider()) {
            TokenHelper.getInstance().refreshToken();
        }
        mViewHolder.webView.loadUrl(ConfigBbsSetting.load().getApiUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets every activity result after the fragment itself, so it can finish
        // requests it started.
        mViewHolder.webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns the web view's own result after going back; false lets the host handle the back
        // press.
        if (mViewHolder.webView.canGoBack()) {
            return mViewHolder.webView.goBack();
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the view by the status bar height at the top and the tab bar height at the bottom.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }
}
