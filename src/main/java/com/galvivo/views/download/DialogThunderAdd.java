/*
 * A link entry dialog: the trimmed text is validated, then the cancel button plays it and the
 * submit button downloads it, with a confirmation when not on Wi-Fi. Unlike DialogDownloadAdd,
 * this one dismisses only after the action has been started.
 */
package com.galvivo.views.download;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

public class DialogThunderAdd extends Dialog implements View.OnClickListener {

    public static class ViewHolder {
        public EditText editContent;
    }

    public ViewHolder viewHolder;

    /**
     * On Wi-Fi the link opens at once. Otherwise a separate confirmation dialog opens it only on
     * ok, and dismisses itself either way.
     */
    private void downloadOrPlay(final boolean isDownload, final String url) {
        if (NetworkUtils.isWifiConnected(getContext())) {
            DownloadPlayerCenter.openVideo(getContext(), isDownload, url, FileUtils.getFileName(url));
        } else {
            SampleDialog dialog = new SampleDialog(getContext());
            dialog.setTitleText("下载播放提示");
            dialog.setContentText("您现在处于非wifi环境，确定下载或播放？");
            dialog.setListener(ok -> {
                if (ok) {
                    DownloadPlayerCenter.openVideo(getContext(), isDownload, url, FileUtils.getFileName(url));
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Close skips validation.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        String link = viewHolder.editContent.getText().toString().trim();
        String tips = BirdFormatUtils.getLinkErrorTips(link);
        // A null tip means the link is accepted; otherwise a toast shows and the dialog stays
        // open.
        if (tips == null) {
            // The cancel button plays (isDownload false) and the submit button downloads.
            if (v.getId() == R.id.tv_btn_cancel)
                downloadOrPlay(false, link);
            if (v.getId() == R.id.tv_btn_submit)
                downloadOrPlay(true, link);
            // Dismissed after any confirmation has been shown; that confirmation is its own
            // dialog, so it stays on screen.
            dismiss();
        } else {
            CommonToast.showToast(tips);
        }
    }

    protected DialogThunderAdd() {
        super(null);
    }
}
