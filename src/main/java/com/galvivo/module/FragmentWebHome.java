/*
 * Shows the web home screen: a WebHomeLayout whose favorite and site taps open ActivityWeb at the
 * item's URL, and a history icon that opens ActivityWebHistory. initView routes both kinds of
 * click through this fragment. The layout's data and time are refreshed whenever the fragment
 * resumes or its hidden state changes.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.event.TabEvent;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;

public class FragmentWebHome extends BaseFragment implements ITabFragment, WebGridCardImpl.OnItemClickListener
        , View.OnClickListener {
    /**
     * Set in initView; onResume and onHiddenChanged read it without a null check, so they depend
     * on initView having run first.
     */
    private ViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_home;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.homeLayout.setOnItemClickListener(this);
        mViewHolder.historyIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the history icon is given this listener, and the id check keeps any other view from
        // opening the history screen.
        if (view.getId() == R.id.iv_history) {
            ActivityWebHistory.start(getActivity());
        }
    }

    @Override
    public void onFavoriteClicked(WebFavorite item) {
            ActivityWeb.start(getActivity(), item.getUrl());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is not checked, so the refresh runs on both hiding and showing.
        super.onHiddenChanged(hidden);

        mViewHolder.homeLayout.update();
        mViewHolder.homeLayout.updateTime();
    }

    @Override
    public void onResume() {
        super.onResume();

        mViewHolder.homeLayout.update();
        mViewHolder.homeLayout.updateTime();
    }

    @Override
    public void onSiteClicked(WebsiteInfo item) {
        ActivityWeb.start(getActivity(), item.getUrl());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top padding is the status bar height and the bottom padding is the tab bar height,
        // so content is not drawn under either bar.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext())
                , 0, TabHelper.getTabHeightForActivity(getActivity()));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    /**
     * Finds the history icon and the home layout once from the root view, so later handlers reuse
     * them.
     */
    static class ViewHolder {
        ImageView historyIcon;
        WebHomeLayout homeLayout;

        ViewHolder(View rootView) {
            historyIcon = rootView.findViewById(R.id.iv_history);
            homeLayout = rootView.findViewById(R.id.layout_home);
        }
    }
}
