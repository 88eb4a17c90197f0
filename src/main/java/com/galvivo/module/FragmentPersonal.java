package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.invite.ActivityInvite;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.system.SystemProperty;

/**
 * Personal centre (tab f1): the user's name, level and points, and the entries to records,
 * favourites, downloads, invite, balance, feedback, settings and share. A guest's header opens
 * the login, a user's the account screen.
 */
public class FragmentPersonal extends BaseFragment implements View.OnClickListener, ITabFragment {

    private ViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_personal;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getView());
        mViewHolder.userCard.setOnClickListener(this);
        for (View entry : mViewHolder.entries) {
            entry.setOnClickListener(this);
        }
        updateUser();
    }

    /**
     * Fills the header from the stored user; a guest sees the login prompt and the local points.
     */
    private void updateUser() {
        if (mViewHolder == null) {
            return;
        }
        if (UserProvider.getInstance().isLogin()) {
            UserResp.UserBean user = UserProvider.getInstance().getUser();
            mViewHolder.nickView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUserName() : user.getNickname());
            UserResp.UserDetailBean detail = UserProvider.getInstance().getUserDetail();
            if (detail != null && !TextUtils.isEmpty(detail.getAvatar())) {
                BirdImageLoader.load(mViewHolder.avatarView, detail.getAvatar(), R.drawable.ic_avatar);
            } else {
                mViewHolder.avatarView.setImageResource(R.drawable.ic_avatar);
            }
        } else {
            mViewHolder.nickView.setText(R.string.user_personal_login);
            mViewHolder.avatarView.setImageResource(R.drawable.ic_avatar);
        }
        mViewHolder.levelView.setText(BirdVipControl.getLevelName());
        mViewHolder.pointsView.setText(getString(R.string.user_personal_points, BirdVipControl.getPoints()));
    }

    @Override
    public void onShow() {
        super.onShow();
        updateUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUser();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_user) {
            if (UserProvider.getInstance().isLogin()) {
                ActivityAccountManager.start(getContext());
            } else {
                JumpCenter.openLoginIfNeeded(getContext());
            }
        } else if (id == R.id.tv_record) {
            FragmentRecord.start(getContext());
        } else if (id == R.id.tv_favorite) {
            FragmentFavorite.start(getContext());
        } else if (id == R.id.tv_download) {
            ActivityDownloadAria.Companion.launch(requireContext());
        } else if (id == R.id.tv_invite) {
            ActivityInvite.start(getContext());
        } else if (id == R.id.tv_balance) {
            ActivityBalance.start(getContext());
        } else if (id == R.id.tv_feedback) {
            FragmentFeedbackHost.start(getContext(), "个人中心");
        } else if (id == R.id.tv_setting) {
            FragmentSetting.start(getContext());
        } else if (id == R.id.tv_share) {
            ActivityShare.start(getContext());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is shown only when hosted in the tab activity.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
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
        updateUser();
    }

    static class ViewHolder {
        TextView titleView, nickView, levelView, pointsView;
        ImageView avatarView;
        CardView userCard;
        View[] entries;

        ViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
            userCard = view.findViewById(R.id.layout_user);
            avatarView = view.findViewById(R.id.iv_avatar);
            nickView = view.findViewById(R.id.tv_nick);
            levelView = view.findViewById(R.id.tv_level);
            pointsView = view.findViewById(R.id.tv_points);
            entries = new View[]{view.findViewById(R.id.tv_record), view.findViewById(R.id.tv_favorite),
                    view.findViewById(R.id.tv_download), view.findViewById(R.id.tv_invite),
                    view.findViewById(R.id.tv_balance), view.findViewById(R.id.tv_feedback),
                    view.findViewById(R.id.tv_setting), view.findViewById(R.id.tv_share)};
        }
    }
}
