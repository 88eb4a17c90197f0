/*
 * Full-screen share sheet offering several share targets, for either a movie invite link or an
 * image. Opening it requires a login; otherwise the login screen is opened instead. A click on a
 * target sends the share either as text through ShareProxyUtils or through the DialogQrcode
 * screen, chosen by the configured shareMode, and when an image path is set the six target buttons
 * instead call DialogQrcode.share directly. The static shareCompleted flag carries the outcome to
 * callers of consumeShareResult: it is cleared on create, set when a share is launched, replaced
 * in onResume by DialogQrcode.acquireResult when a QR dialog was opened, and cleared when read.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.DialogQrcode;
import com.galvivo.views.widgets.CommonToast;

public class ActivityShare extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity; a later instance's onCreate resets it to false, and
     * consumeShareResult reads and clears it.
     */
    private static boolean shareCompleted;
    private ViewHolder viewHolder;
    private String movieUrl = null;
    private int movieId;
    private String movieName;
    private String shareText;

    // 分享模式，为0时通过ShareProxyUtils分享，否则弹出二维码
    private int shareMode = 0;

    /**
     * When non-empty, the six target buttons share this image directly and close without marking
     * shareCompleted.
     */
    private String imgPath;

    /**
     * Set when a share is launched, so the next onResume closes the sheet; cleared after every
     * onResume.
     */
    private boolean finishOnResume = false;
    /**
     * True only when the last click opened DialogQrcode; onResume then takes the share outcome
     * from DialogQrcode instead of the true set at launch.
     */
    private boolean waitingResult = false;

    public static void start(Context context) {

        // Delegates with no movie name and id -1, the same value onCreate uses when the extra is
        // missing.
        startWithMovie(context, null, -1);

    }

    public static void startWithImage(Context context, String imgPath) {

        // Without a login the activity is not started, and JumpCenter.openLoginIfNeeded receives
        // the context instead.
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.openLoginIfNeeded(context);
            return;
        }

        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("imgPath", imgPath);
        IntentUtils.startActivity(context, intent);

    }


    public static void startWithMovie(Context context, String movieName, int movieId) {

        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.openLoginIfNeeded(context);
            return;
        }

        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("movieName", movieName);
        intent.putExtra("movieId", movieId);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Records the share as done at launch; for a QR launch, onResume may replace this with the
     * dialog's own result.
     */
    private void markPendingResult() {
        shareCompleted = true;
        finishOnResume = true;
    }

    private void setFullScreenLayout() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the sheet close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        AnimUtils.playClickAnim(v);

        // Cleared on every click so a QR flag left by an earlier click does not carry into this
        // one; launchQrcodeShare sets it again when needed.
        waitingResult = false;
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.layout_root) {
            finish();
        } else {
            // Every click other than close and the background reports the SHARE task, including
            // copy-link and image shares, before it is known whether the share went through.
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.SHARE);
        }

        // 如果分享图片，则直接点击对应按钮关闭
        if (handleImageShare(v)) {
            return;
        }

        // 微信好友
        if (v.getId() == R.id.iv_wechat) {
            // Mode 0 sends the text through ShareProxyUtils; any other mode opens the QR dialog
            // for this target. WeChat Moments and Weibo below always use the QR dialog whatever
            // the mode.
            if (shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareLinkQuaternary(shareText);
            } else {
                launchQrcodeShare(this, movieId, ShareWay.WECHAT_FRIEND);
            }
            markPendingResult();
        }

        // 微信朋友圈
        if (v.getId() == R.id.iv_wechat_circle) {
            launchQrcodeShare(this, movieId, ShareWay.WECHAT);
            markPendingResult();
        }


        // QQ
        if (v.getId() == R.id.iv_qq) {
            if (shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareLinkPrimary(shareText);
            } else {
                launchQrcodeShare(this, movieId, ShareWay.QQ);
            }
            markPendingResult();
        }

        // QQ空间
        if (v.getId() == R.id.iv_qzone) {
            if (shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareLinkSecondary(shareText);
            } else {
                launchQrcodeShare(this, movieId, ShareWay.QQ_ZONE);
            }
            markPendingResult();
        }

        // 新浪微博
        if (v.getId() == R.id.iv_sina) {
            launchQrcodeShare(this, movieId, ShareWay.SINE);
            markPendingResult();
        }

        if (v.getId() == R.id.iv_more) {
            if (shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareLinkTertiary(shareText);
            } else {
                launchQrcodeShare(this, movieId, ShareWay.MORE);
            }
            markPendingResult();
        }


        // 二维码分享
        if (v.getId() == R.id.iv_qrcode) {
            // Here the result is marked before the dialog opens, while the other targets mark it
            // after; both orders end with the same flags set.
            markPendingResult();
            launchQrcodeShare(ActivityShare.this, movieId, ActivityShare.ShareWay.WECHAT);
        }

        // 复制分享内容到剪贴板
        if (v.getId() == R.id.iv_link) {
            // The link arrives through a callback, and the clipboard copy, toast and finish all
            // happen inside it; no pending result is marked, so shareCompleted keeps its current
            // value.
            ShareProxyUtils.getInstance(this).convertShareLink(shareText, link -> {
                CommonUtils.copyToClipboard(getBaseContext(), link);
                CommonToast.showToast("已复制分享内容到剪贴板！");
                finish();
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the shared flag so a result from an earlier share sheet is not reported for this
        // one.
        shareCompleted = false;

        setContentView(R.layout.activity_share);
        // Called after setContentView so the window fills the screen in both directions.
        setFullScreenLayout();

        viewHolder = new ViewHolder(this);
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.ivWechat.setOnClickListener(this);
        viewHolder.ivWechatCircle.setOnClickListener(this);
        viewHolder.ivQq.setOnClickListener(this);
        viewHolder.ivQzone.setOnClickListener(this);
        viewHolder.ivSina.setOnClickListener(this);

        viewHolder.ivQrcode.setOnClickListener(this);
        viewHolder.ivLink.setOnClickListener(this);

        viewHolder.ivMore.setOnClickListener(this);
        viewHolder.layoutRoot.setOnClickListener(this);

        waitingResult = false;

        movieName = getIntent().getStringExtra("movieName");
        // A missing movieId gives -1, which is also what start passes for a plain share.
        movieId = getIntent().getIntExtra("movieId", -1);
        imgPath = getIntent().getStringExtra("imgPath");

        // The invite link and share text are built even for image shares, because handleImageShare
        // sends shareText along with the image.
        movieUrl = BirdFormatUtils.getInviteLink(movieId);

        shareText = BirdFormatUtils.getShareText(movieUrl, movieName);

        // Reads the share setting from global config with a null default; when it is absent,
        // shareMode stays 0 and the ShareProxyUtils path is used.
        ConfigShareSetting setting = GlobalConfig.getInstance().getConfig("config.share.setting", ConfigShareSetting.class, null);

        if (setting != null) {
            shareMode = setting.getType();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            if (waitingResult) {
                // For a QR share, the true stored at launch is replaced by whatever
                // DialogQrcode.acquireResult returns.
                shareCompleted = DialogQrcode.acquireResult();
            }
            finish();
        }
        // Cleared even when no finish happened, so only the resume that follows a launch closes
        // the sheet.
        finishOnResume = false;
    }

    /**
     * Returns true after handing the image to DialogQrcode.share and closing, but only when an
     * image path is set and the view is one of the six target buttons; QR-code, copy-link, close
     * and background clicks return false and go on to normal handling.
     */
    private boolean handleImageShare(View v) {
        if (!TextUtils.isEmpty(imgPath)) {
            if (v.getId() == R.id.iv_wechat) {
                DialogQrcode.share(ShareWay.WECHAT_FRIEND, shareText, imgPath);
                finish();
                return true;
            }

            if (v.getId() == R.id.iv_wechat_circle) {
                DialogQrcode.share(ShareWay.WECHAT, shareText, imgPath);
                finish();
                return true;
            }

            if (v.getId() == R.id.iv_qq) {
                DialogQrcode.share(ShareWay.QQ, shareText, imgPath);
                finish();
                return true;
            }

            if (v.getId() == R.id.iv_qzone) {
                DialogQrcode.share(ShareWay.QQ_ZONE, shareText, imgPath);
                finish();
                return true;
            }

            if (v.getId() == R.id.iv_sina) {
                DialogQrcode.share(ShareWay.SINE, shareText, imgPath);
                finish();
                return true;
            }

            if (v.getId() == R.id.iv_more) {
                DialogQrcode.share(ShareWay.MORE, shareText, imgPath);
                finish();
                return true;
            }
        }

        return false;
    }


    /**
     * Sets waitingResult before opening the dialog so the following onResume asks DialogQrcode for
     * the result.
     */
    private void launchQrcodeShare(Activity activity, int movieId, ShareWay shareWay) {
        waitingResult = true;
        DialogQrcode.start(activity, movieId, shareWay);
    }

    /**
     * Read-once: the first call after a share returns its flag, and later calls return false until
     * another share sets it again.
     */
    public static boolean consumeShareResult() {
        boolean result = shareCompleted;
        shareCompleted = false;
        return result;
    }

    static class ViewHolder {

        ImageView ivClose;

        ImageView ivWechat;

        ImageView ivWechatCircle;

        ImageView ivQq;

        ImageView ivQzone;

        ImageView ivSina;

        ImageView ivQrcode;

        ImageView ivLink;

        ImageView ivMore;

        RelativeLayout layoutRoot;

        ViewHolder(Activity activity) {
            ivClose = (ImageView) activity.findViewById(R.id.iv_close);
            ivWechat = (ImageView) activity.findViewById(R.id.iv_wechat);
            ivWechatCircle = (ImageView) activity.findViewById(R.id.iv_wechat_circle);
            ivQq = (ImageView) activity.findViewById(R.id.iv_qq);
            ivQzone = (ImageView) activity.findViewById(R.id.iv_qzone);
            ivSina = (ImageView) activity.findViewById(R.id.iv_sina);
            LinearLayout layoutLine1 = (LinearLayout) activity.findViewById(R.id.layout_line_1);
            ivQrcode = (ImageView) activity.findViewById(R.id.iv_qrcode);
            ivLink = (ImageView) activity.findViewById(R.id.iv_link);
            ivMore = (ImageView) activity.findViewById(R.id.iv_more);
            layoutRoot = (RelativeLayout) activity.findViewById(R.id.layout_root);
        }
    }

    /**
     * Share targets passed to DialogQrcode, each carrying a display label in its public name
     * field.
     */
    public enum ShareWay {
        WECHAT_FRIEND("微信通讯"),

        WECHAT("微信朋友圈"),

        QQ("QQ通讯"),

        QQ_ZONE("微信空间"),

        SINE_FRIEND("新浪好友"),

        SINE("新浪微博"),

        MORE("更多");

        ShareWay(String name) {
            this.name = name;
        }

        public String name;
    }
}
