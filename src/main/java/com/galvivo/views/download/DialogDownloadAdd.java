/*
 * Lets the user type a link and either play it (cancel button) or download it (submit button). The
 * trimmed text is checked with BirdFormatUtils.getLinkErrorTips, and a non-null result is shown as
 * a toast. An accepted link closes the dialog and goes to DownloadPlayerCenter.openVideo. That
 * happens at once on Wi-Fi, or after a confirmation dialog otherwise. checkClipboard reads the
 * first clipboard item on the UI thread; if it starts with a recognised scheme, it opens this
 * dialog prefilled with it and clears the clipboard.
 */
package com.galvivo.views.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

public class DialogDownloadAdd extends Dialog implements View.OnClickListener {

    /**
     * Inflated layout root, used as the dialog's content view.
     */
    private View rootView;

    public DialogDownloadAdd(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public DialogDownloadAdd(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs inside the constructor, so viewHolder and the click listeners exist before
        // show() or any setter is called.
        initView();
    }

    public ViewHolder viewHolder;

    /**
     * Holds the views looked up once from the inflated layout, so later code does not repeat
     * findViewById.
     */
    public static class ViewHolder {

        /**
         * 下载链接
         */
        public EditText editContent;

        /**
         * 取消按钮
         */
        public TextView cancelButton;
        /**
         * 分割线
         */
        public View linesView;
        /**
         * 提交按钮
         */
        public TextView submitButton;

        public ImageView closeButton;

        public View extraLayout;

        ViewHolder(View root) {
            // 标题
            TextView titleTextView = root.findViewById(R.id.tv_title);
            this.editContent = root.findViewById(R.id.edit_content);
            this.cancelButton = root.findViewById(R.id.tv_btn_cancel);
            this.linesView = root.findViewById(R.id.view_lines);
            this.submitButton = root.findViewById(R.id.tv_btn_submit);
            LinearLayout layoutBox = root.findViewById(R.id.layout_box);
            this.closeButton = root.findViewById(R.id.iv_close);
            this.extraLayout = root.findViewById(R.id.layout_extra);
        }
    }

    /**
     * 视图初始化
     */
    protected void initView() {
        // Inflated without a parent; setContentView then attaches it to the dialog window.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.thunder_add_dialog, null);
        setContentView(rootView);
        viewHolder = new ViewHolder(rootView);
        // All three buttons share onClick, which tells them apart by view id.
        viewHolder.cancelButton.setOnClickListener(this);
        viewHolder.submitButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
    }

    public static DialogDownloadAdd showDialog(Activity activity) {
        DialogDownloadAdd dialog = new DialogDownloadAdd(activity);
        dialog.show();
        return dialog;
    }

    public void setCancelVisible(boolean visible) {
        // Hiding either button also hides the divider. Showing a button keeps the divider's
        // current visibility, so a divider hidden by either setter stays hidden.
        viewHolder.linesView.setVisibility(visible ? viewHolder.linesView.getVisibility() : View.GONE);
        viewHolder.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubmitVisible(boolean visible) {
        viewHolder.linesView.setVisibility(visible ? viewHolder.linesView.getVisibility() : View.GONE);
        viewHolder.submitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Close skips validation and does nothing else.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        // Trimmed, so surrounding spaces do not make a valid link fail the check.
        String link = viewHolder.editContent.getText().toString().trim();
        String tips = BirdFormatUtils.getLinkErrorTips(link);
        // A null tip means the link is accepted; otherwise the dialog stays open so the user can
        // edit the text.
        if (tips == null) {
            // Dismissed first, so this dialog is gone before the player or the Wi-Fi confirmation
            // appears.
            dismiss();
            // The cancel button plays (isDownload false) and the submit button downloads.
            if (v.getId() == R.id.tv_btn_cancel)
                downloadOrPlay(false, link);
            if (v.getId() == R.id.tv_btn_submit)
                downloadOrPlay(true, link);
        } else {
            CommonToast.showToast(tips);
        }
    }

    public void setContent(String content) {
        viewHolder.editContent.setText(content);
    }

    private void downloadOrPlay(final boolean isDownload, final String url) {
        // On Wi-Fi the link opens at once; the file name passed along is derived from the URL by
        // FileUtils.getFileName.
        if (NetworkUtils.isWifiConnected(getContext())) {
            DownloadPlayerCenter.openVideo(getContext(), isDownload, url, FileUtils.getFileName(url));
        } else {
            SampleDialog dialog = new SampleDialog(getContext());
            dialog.setTitleText("下载播放提示");
            dialog.setContentText("您现在处于非wifi环境，确定下载或播放？");
            // The confirmation dismisses itself either way, and opens the link only when ok is
            // true.
            dialog.setListener(ok -> {
                if (ok) {
                    DownloadPlayerCenter.openVideo(getContext(), isDownload, url, FileUtils.getFileName(url));
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * Matches by prefix, except ".torrent", which may appear anywhere. For example,
     * "magnet:?xt=..." is accepted, while plain words or an empty string are rejected.
     */
    private static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.contains(".torrent") ||
                url.startsWith("ed2k://") ||
                url.startsWith("magnet:?") ||
                url.startsWith("ftp://") ||
                url.startsWith("cvod://"))
            return true;
        return false;
    }

    public static void checkClipboard(Activity activity) {
        if (activity == null)
            return;
        // Clipboard detection is skipped entirely when the preference flag is off.
        if (!SPConst.clipboardDetectEnabled)
            return;
        // Runs on the UI thread because it touches views and may show a dialog.
        activity.runOnUiThread(() -> {
            try {
                // The content view is given focus before the read, because newer Android versions
                // only let a focused app read the clipboard.
                activity.findViewById(android.R.id.content).requestFocus();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                // Each guard returns quietly: no clip, a null clip, zero items, or a null first
                // item.
                if (!cm.hasPrimaryClip())
                    return;
                ClipData clipData = cm.getPrimaryClip();
                if (clipData == null)
                    return;
                final int count = clipData.getItemCount();
                if (count == 0)
                    return;
                // Only the first item is considered.
                ClipData.Item item = clipData.getItemAt(0);
                if (item == null)
                    return;
                String url = item.getText().toString();
                if (url != null && isSupportedUrl(url)) {
                    // The clipboard is cleared after showing, so the same link does not reopen the
                    // dialog on the next check.
                    showWithUrl(activity, url);
                    // 清空剪切板
                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            } catch (Throwable throwable) {
                // Any failure while reading the clipboard is printed and swallowed, so the calling
                // activity carries on.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Same as showDialog, but the field is filled before show().
     */
    public static DialogDownloadAdd showWithUrl(Activity activity, String url) {
        DialogDownloadAdd dialog = new DialogDownloadAdd(activity);
        dialog.setContent(url);
        dialog.show();
        return dialog;
    }
}
