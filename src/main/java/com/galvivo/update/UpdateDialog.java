/*
 * Shows an update prompt as a dialog-styled activity. It is started with an update type and a
 * VersionInfoResp, lets the user start a download or install the saved APK, and follows download
 * progress sent over EventBus. onCreateBefore reads both extras and picks the theme. doOnCreate
 * then builds the view holder, registers for events and lays out the download prompt for type 4 or
 * the install screen for type 5. Clicks act only after a click animation and hand off to
 * UpdateHelper or InstallHelper, while a static reference lets start close the previous dialog
 * before opening a new one.
 */
package com.galvivo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.InstallHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the live dialog in doOnCreate and cleared in onDestroy only while it still points at
     * that instance; start uses it to finish the previous dialog.
     */
    protected static UpdateDialog sInstance;
    private VersionInfoResp mData;
    private ViewHolder mViewHolder;
    /**
     * Update type from the intent, where -1 means the extra was absent; only 4 and 5 change the
     * layout or react to clicks and events.
     */
    private int mType = -1;

    /**
     * Resets the shared parts of the dialog: it hides cancel for a forced update so the user
     * cannot dismiss it, fills the detail text and swaps the download view back to the notify
     * view. The show methods call it first and then set their own title and button texts.
     */
    private void bindView() {
        mViewHolder.cancelButton.setVisibility(isForceUpdate() ? View.GONE : View.VISIBLE);
        mViewHolder.contentMsgView.setText(mData.getDetail());
        mViewHolder.downloadLayout.setVisibility(View.GONE);
        mViewHolder.notifyLayout.setVisibility(View.VISIBLE);
    }

    // 强制更新
    private boolean isForceUpdate() {
        // Type 0 in the server data marks a forced update, which drives the theme, the hidden
        // cancel button and the blocked back key.
        return mData.getType() == 0;
    }

    // 显示安装布局
    private void showInstallLayout() {
        bindView();
        mViewHolder.downloadLayout.setVisibility(View.GONE);
        mViewHolder.notifyLayout.setVisibility(View.VISIBLE);
        mViewHolder.titleView.setText(getString(R.string.update_dialog_install_title));
        mViewHolder.cancelButton.setText(getString(R.string.update_dialog_install_cancel));
        mViewHolder.submitButton.setText(getString(R.string.update_dialog_install_confirm));
    }

    // 显示下载提示布局
    private void showPromptLayout() {
        bindView();
        mViewHolder.downloadLayout.setVisibility(View.GONE);
        mViewHolder.notifyLayout.setVisibility(View.VISIBLE);
        mViewHolder.titleView.setText(getString(R.string.update_dialog_download_title));
        mViewHolder.cancelButton.setText(getString(R.string.update_dialog_download_back_confirm));
        mViewHolder.submitButton.setText(getString(R.string.update_dialog_download_confirm));
    }

    /**
     * Finishes any dialog still open before launching a new one with the "type" and "data" extras
     * that onCreateBefore reads back; the new instance sets sInstance again in doOnCreate.
     */
    public static void start(Context context, int type, VersionInfoResp data) {
        if (sInstance != null) {
            sInstance.finish();
        }
        sInstance = null;
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        IntentUtils.startActivity(context, intent);
    }

    // 更新视图(下载)
    private void updateDownloadInfo(float percent) {
        // percent is a fraction from 0 to 1, so 0.4567 is multiplied by 100 and truncated to show
        // 45. Submit is hidden in both branches, and cancel stays visible only when the update is
        // not forced.
        mViewHolder.downloadLayout.setVisibility(View.VISIBLE);
        mViewHolder.notifyLayout.setVisibility(View.GONE);
        mViewHolder.progressView.setPercent(percent);
        mViewHolder.titleView.setText(getString(R.string.update_dialog_downloading_title));
        mViewHolder.downloadProgressView.setText(getString(R.string.update_dialog_downloading_info, String.valueOf((int) (percent * 100))));
        if (isForceUpdate()) {
            mViewHolder.cancelButton.setVisibility(View.GONE);
            mViewHolder.submitButton.setVisibility(View.GONE);
        } else {
            mViewHolder.cancelButton.setVisibility(View.VISIBLE);
            mViewHolder.submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doOnCreate() {
        sInstance = this;
        mViewHolder = new ViewHolder(this);
        // Registered here and unregistered in onDestroy, so progress and error events reach only a
        // live dialog.
        EventBus.getDefault().register(this);
        // bindView runs for every type, then the type-specific layout overrides the title and
        // button texts; any other type keeps whatever texts the layout defines.
        bindView();
        if (mType == 4) {
            showPromptLayout();
        } else if (mType == 5) {
            showInstallLayout();
        }
        mViewHolder.cancelButton.setOnClickListener(this);
        mViewHolder.submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_dialog;
    }

    @Override
    public void onBackPressed() {
        // A forced update swallows the back key so the dialog cannot be dismissed; the null check
        // covers a missing data extra.
        if (mData != null && mData.getType() == 0) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The action runs when the click animation ends, not on the tap itself.
        AnimUtils.playClickAnim(view, new AnimUtils.AnimListener() {
            @Override
            public void onAnimationEnd(View animView) {
                if (view.getId() == R.id.dialog_btn_cancel) {
                    // On the prompt, cancel still starts a forced download in the background and
                    // closes the dialog, while on the install screen it only closes.
                    if (mType == 4) {
                        CommonToast.showToast(getString(R.string.update_start_download));
                        UpdateHelper.getInstance().requestUpdate(true);
                        finish();
                    } else if (mType == 5) {
                        finish();
                    }
                }
                if (view.getId() == R.id.dialog_btn_submit) {
                    // Submit on the prompt starts the download and keeps the dialog open,
                    // switching it to the progress view at 0 so later type 1 events can advance
                    // it.
                    if (mType == 4) {
                        CommonToast.showToast(getString(R.string.update_start_back_download));
                        UpdateHelper.getInstance().requestUpdate(true);
                        updateDownloadInfo(0);
                    } else if (mType == 5) {
                        // Installs from the same APK path that UpdateHelper downloads to.
                        InstallHelper.install(UpdateDialog.this, LocalVersionInfo.getApkPath());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreateBefore() {
        super.onCreateBefore();
        // The extras are read before the theme is set because the forced flag comes from the data;
        // setTheme only affects views created after the call.
        mData = (VersionInfoResp) getIntent().getSerializableExtra("data");
        mType = getIntent().getIntExtra("type", -1);
        // 根据是否强制更新选择主题
        setTheme(isForceUpdate() ? R.style.base_dialog_distouch : R.style.base_dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After start opens a new dialog, the old dialog's onDestroy can run after the new one's
        // doOnCreate. The check keeps it from wiping the new reference.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /**
     * Delivered on the main thread so views can be touched. Only the prompt dialog reacts: type 1
     * carries the download fraction as a Float, and type 3 carries a Throwable whose message
     * replaces the title; other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        DLog.print(event);
        if (mType != 4) {
            return;
        }
        if (event.type == 1) {
            updateDownloadInfo((float) event.data);
        }
        if (event.type == 3) {
            mViewHolder.titleView.setText(((Throwable) event.data).getMessage());
        }
    }

    /**
     * findViewById finds only views that are already inflated, so this holder is built in
     * doOnCreate, after the layout is in place.
     */
    static class ViewHolder {
        TextView titleView;
        ProgressView progressView;
        RelativeLayout downloadLayout;
        TextView contentMsgView;
        RelativeLayout notifyLayout;
        TextView cancelButton;
        TextView submitButton;
        TextView downloadProgressView;

        ViewHolder(Activity activity) {
            titleView = activity.findViewById(R.id.dialog_title);
            progressView = activity.findViewById(R.id.progress_view);
            downloadLayout = activity.findViewById(R.id.layout_download);
            contentMsgView = activity.findViewById(R.id.dialog_content_msg);
            notifyLayout = activity.findViewById(R.id.layout_notify);
            LinearLayout dialogContent = activity.findViewById(R.id.dialog_content);
            cancelButton = activity.findViewById(R.id.dialog_btn_cancel);
            submitButton = activity.findViewById(R.id.dialog_btn_submit);
            downloadProgressView = activity.findViewById(R.id.tv_download_progress);
        }
    }

}
