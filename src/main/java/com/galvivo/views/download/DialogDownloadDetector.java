/*
 * A progress dialog that resolves an episode link, registers it with AriaDownloadHandler and then
 * opens the download list screen. initViews shows the loading text and leaves only the confirm
 * button. startDownload either replaces the text with a not-supported message or starts the
 * parser. The parser's success callback schedules dismissal and navigation on the content view.
 */
package com.galvivo.views.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

public class DialogDownloadDetector extends SampleDialog implements SampleDialog.OnDialogListener {

    public DialogDownloadDetector(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this for chaining. A null bean toasts and dismisses at once. An empty or unsupported
     * URL leaves the dialog open with a message until the user confirms.
     */
    public DialogDownloadDetector startDownload(final DramaBean bean, final DramaVideosBean video, final String url) {
        if (bean == null) {
            CommonToast.showToast("未检测到下载地址！");
            dismiss();
            return DialogDownloadDetector.this;
        }
        if (TextUtils.isEmpty(url) || !BirdFormatUtils.isFormatSupported(url)) {
            setTitleText("下载提示");
            setContentText(GlobalApp.getString2(R.string.format_play_not_support_tips));
        } else {
            // The parser's result string, not the original url, becomes the download address.
            CommonVideoParser.newInstance().parse(true, url, new CommonVideoParser.OnParserListener() {
                @Override
                public void onSuccess(String result) {
                    // The task is named after the drama; formatDownloadInfo(bean, video) supplies
                    // the extra episode info.
                    AriaDownloadHandler.getInstance().createDownload(result, bean.getName(), BirdFormatUtils.formatDownloadInfo(bean, video));
                    // post followed by postDelayed runs on the UI thread about 100 ms after the
                    // queued work. The dialog is dismissed first, then the download screen is
                    // launched.
                    DialogDownloadDetector.this.viewHolder.content.post(() -> DialogDownloadDetector.this.getViewHolder().content.postDelayed(() -> {
                                DialogDownloadDetector.this.dismiss();
                                ActivityDownloadAria.Companion.launch(DialogDownloadDetector.this.getContext());
                            },
                            100));
                }
            });
        }
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("下载提示");
        setContentText("正在获取下载信息…");
        setListener(this);
        // Cancel is hidden, so the confirm button is the only way out, and it closes through
        // onResult.
        viewHolder.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean confirmed) {
        // Any button result simply closes the dialog.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
