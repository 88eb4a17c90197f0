/*
 * Shows the member invite page: the invite link, the user's invite code and level name, one card
 * per user level from config, and a QR code of the invite link. The QR image is cached as a file
 * named by the MD5 of the link. It is either found on disk or generated on a worker thread. A
 * WorkHandler message with what -1 then loads the file into the image view on the handler's
 * thread. Clicks open sharing, open the invite details, or copy the share text to the clipboard.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentMember extends BaseFragment implements View.OnClickListener {

    private WorkHandler mHandler;
    private ViewHolder mViewHolder;
    private UserModel mUserModel;
    /**
     * Set by loadQrcode before any message is sent, and read by handleMessage when the image is
     * shown.
     */
    private String mQrPath = null;


    /**
     * Only the message with what -1 is handled; it loads the file at mQrPath.
     */
    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            BirdImageLoader.load(mViewHolder.qrCodeView, mQrPath);
        }
    }

    private void loadQrcode() {
        // The path is the save directory, "/", the MD5 of the invite link and ".jpg". The same
        // link finds the same file again, while a changed link gets a new file.
        mQrPath = BitmapUtils.getSaveDir() + "/" + Md5Utils.md5(BirdFormatUtils.getInviteLink(-1)) + ".jpg";
        File file = new File(mQrPath);
        // A cached file is shown right away without making the code again.
        if (file.exists()) {
            Message message = new Message();
            message.what = -1;
            mHandler.sendMessage(message);
        } else {
            // Generate the QR code off the main thread, then notify the handler to show it
            ThreadPools.getInstance().execute(() -> {
                String link = BirdFormatUtils.getInviteLink(-1);
                // Makes a square QR bitmap 100 DP on each side from the invite link.
                Bitmap bitmap = QRCodeHelper.createQRCode(link, 0, 0xFFFCAA01, 100 * DP, 100 * DP);
                // The file name is the same MD5 name used in mQrPath.
                BitmapUtils.saveBitmap(bitmap, Md5Utils.md5(link) + ".jpg");
                Message message = new Message();
                message.what = -1;
                // Sent from the worker thread; the handler delivers it on the thread where it was
                // created in initView.
                mHandler.sendMessage(message);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getView());
        // The handler must exist before loadQrcode runs further down, because both of its branches
        // send messages to it.
        mHandler = new WorkHandler(this);
        mViewHolder.submitButton.setOnClickListener(this);
        mViewHolder.detailButton.setOnClickListener(this);
        mViewHolder.linkItemCard.setOnClickListener(this);
        mViewHolder.linkView.setText(BirdFormatUtils.getInviteLink(-1));
        // Reads the level list from config, falling back to the built-in default levels.
        List<UserLevelsModel> userLevelList = GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        // Clearing first keeps repeated initialisation from adding the cards twice.
        mViewHolder.contentLayout.removeAllViews();
        for (int i = 0; i < userLevelList.size(); i++) {
            // Only levels with a role type of 0 or more get a card.
            if (userLevelList.get(i).getRoleType() >= 0) {
                TaskItemCardImpl taskItemCard = new TaskItemCardImpl(getContext());
                mViewHolder.contentLayout.addView(taskItemCard);
                taskItemCard.bindData(new CardItemData(userLevelList.get(i)));
            }
        }
        mUserModel = UserProvider.getInstance().read();
        // Without a stored user, the invite code, level name and QR code are not set.
        if (mUserModel != null && mUserModel.getUser() != null) {
            mViewHolder.inviteCodeView.setText(mUserModel.getUser().getInviteCode());
            String levelName = BirdVipControl.getLevelName();
            // An empty level name leaves the text from the layout in place.
            if (!TextUtils.isEmpty(levelName)) {
                mViewHolder.levelView.setText(levelName);
            }
            loadQrcode();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            ActivityShare.start(getContext());
        }
        if (v.getId() == R.id.btn_detail) {
            ActivityInviteDetail.start(getActivity());
        }

        if (v.getId() == R.id.layout_link_item) {
            // The copied text is the share text built around the invite link, not the bare link.
            String recCode = BirdFormatUtils.getShareText(BirdFormatUtils.getInviteLink(-1), null);
            CommonUtils.copyToClipboard(getContext(), recCode);
            CommonToast.showToast("已复制到剪贴板！");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is shown only when the page is inside the tab activity.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }

    /**
     * Holds the fragment only through a weak reference, so pending messages do not keep it in
     * memory.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<FragmentMember> memberRef;

        public WorkHandler(FragmentMember member) {
            this.memberRef = new WeakReference<>(member);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (memberRef != null && memberRef.get() != null) {
                memberRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Keeps only the views that are later changed or clicked; the other lookups stay local to the
     * constructor.
     */
    static class ViewHolder {
        TextView titleView, inviteCodeView, levelView, linkView;
        ImageView qrCodeView;
        Button submitButton, detailButton;
        CardView linkItemCard;
        LinearLayout contentLayout;


        ViewHolder(View view) {
            qrCodeView = view.findViewById(R.id.iv_qrcode);
            TextView inviteTitleView = view.findViewById(R.id.tv_invite_title);
            inviteCodeView = view.findViewById(R.id.tv_invite_code);
            levelView = view.findViewById(R.id.tv_level);
            detailButton = view.findViewById(R.id.btn_detail);
            CardView inviteItemCard = view.findViewById(R.id.layout_invite_item);
            TextView linkTitleView = view.findViewById(R.id.tv_link_title);
            TextView linkMsgView = view.findViewById(R.id.tv_link_msg);
            linkView = view.findViewById(R.id.tv_link);
            linkItemCard = view.findViewById(R.id.layout_link_item);
            contentLayout = view.findViewById(R.id.layout_content);
            submitButton = view.findViewById(R.id.btn_submit);
            titleView = view.findViewById(R.id.tv_title);
        }
    }
}
